/*
 * Shows the rooms the current account can join in a RecyclerView, loading them page by page
 * through HttpRequest.getRoomList. Pull-to-refresh asks for page 1 and load-more asks for curPage
 * + 1. The reply is parsed with Gson in the HTTP callback and posted to onRoomList on the main
 * thread through HandlerUtils. Successful pages pile up in rooms and are mirrored into
 * RoomListManager, and page 1 resets both. Tapping a room joins it through startEnterRoom.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.CloudMeetingRoomAdapter;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.domain.RoomListJson;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.widget.meetingschedule.VerticalLineItemDecoration;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.sdk.PlatformConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 会议标签下的“会议室”页：当前账号可参加的会议室，下拉刷新、上拉分页加载，点会议室进会。
 */
public class RoomListFragment2 extends BaseRoomListFragment {

    /**
     * Serves as both the request page size and the end-of-list test: a reply shorter than this
     * means there are no more pages.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private View noMeetingContainer;
    private CloudMeetingRoomAdapter adapter;
    /**
     * Holds every page loaded since the last page-1 refresh, in arrival order. The whole list goes
     * to the adapter after each page.
     */
    private final List<MeetingRoomInfo> rooms = new ArrayList<>();
    /**
     * 已加载到的页，从 1 开始
     */
    private int curPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_room_list, container, false);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        noMeetingContainer = view.findViewById(R.id.no_meeting_container);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new VerticalLineItemDecoration.Builder(getActivity())
                .showHeadLine(true)
                .height(DensityUtil.dpConvertToPx(5)).build());
        adapter = new CloudMeetingRoomAdapter(getActivity());
        // Only row taps join a room. The details callback is empty, so tapping details does
        // nothing here.
        adapter.setInteractionListener(new CloudMeetingRoomAdapter.InteractionListener() {
            @Override
            public void onRecyclerItemClick(int position, MeetingRoomInfo info) {
                startEnterRoom(info.getRoomId(), info.getRoomNodeId());
            }

            @Override
            public void onDetailsClick(int position, MeetingRoomInfo info) {
            }
        });
        recyclerView.setAdapter(adapter);
        ClassicsHeaderFooterCompat.resetRefreshLogoRightMargin(
                view.findViewById(R.id.class_header), view.findViewById(R.id.class_footer));
        // Refresh always restarts at page 1. Load-more asks for the page after the last one that
        // succeeded, so a failed load-more retries the same page.
        refreshLayout.setOnRefreshListener(layout -> requestRoomList(1));
        refreshLayout.setOnLoadMoreListener(layout -> requestRoomList(curPage + 1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs the refresh listener above, so each visible resume reloads from page 1.
        // A hidden tab waits for onHiddenChanged instead.
        if (!isHidden()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected boolean isUserLoginNormal() {
        // Joins as the logged-in account only while the platform reports a login; otherwise the
        // base class joins as not logged in.
        return PlatformConfig.getInstance().isLoginStatus();
    }

    private void requestRoomList(final int page) {
        new HttpRequest(getActivity()).getRoomList(page, PAGE_SIZE, null, new HttpCallback() {
            @Override
            public void success(Call call, Response response) throws Exception {
                // The body is read once into a string inside the callback. The parsed result is
                // then posted to the main thread, where views can be touched.
                RoomListJson json = new Gson().fromJson(response.body().string(), RoomListJson.class);
                HandlerUtils.postToMain(() -> onRoomList(page, json));
            }

            @Override
            public void fail(Call call, int code) {
                HandlerUtils.postToMain(() -> onRoomListFail());
            }
        });
    }

    private void onRoomList(int page, RoomListJson json) {
        // Replies can arrive after the view or the activity is gone, and they are dropped then.
        if (refreshLayout == null || !UiHelper.isActivityActive(getActivity())) {
            return;
        }
        // Both spinners are stopped, because the reply does not say whether a refresh or a
        // load-more started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Anything other than resCode 1, including a null parse, takes the same path as a network
        // failure.
        if (json == null || json.getResCode() != 1) {
            onRoomListFail();
            return;
        }
        List<MeetingRoomInfo> list = json.getRoomList() == null ? new ArrayList<>() : json.getRoomList();
        // Page 1 replaces everything, including the shared RoomListManager copy, so rooms that are
        // gone from the server disappear on refresh.
        if (page == 1) {
            rooms.clear();
            RoomListManager.clearAll();
        }
        rooms.addAll(list);
        // 搜索页在这份列表里找会议室
        RoomListManager.addAll(list);
        // curPage moves only on success. Example: replies of 20 and then 7 rooms leave curPage at
        // 2 and turn load-more off. A last reply of exactly 20 keeps load-more on until the next
        // page comes back empty.
        curPage = page;
        // 不满一页说明已经到底
        refreshLayout.setEnableLoadMore(list.size() >= PAGE_SIZE);
        adapter.addAll(rooms);
        // INVISIBLE keeps the placeholder's layout space. The placeholder shows only while no room
        // has been loaded.
        noMeetingContainer.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onRoomListFail() {
        // Uses the same guard as onRoomList. curPage and the shown list stay as they were, so the
        // user can pull again.
        if (refreshLayout == null || !UiHelper.isActivityActive(getActivity())) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.shortToast(R.string.hst_update_room_list_fail);
    }
}
