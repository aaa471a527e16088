/*
 * Shows the user's private meeting rooms in a pull-to-refresh list and handles re-login and
 * leaving the list. onCreateView binds the views, then creates the loader and its result callback.
 * The first onResume starts an automatic refresh, whose listener requests the list directly. Later
 * resumes, or becoming visible again, first release the loader and cancel the login, then log in
 * again from cached credentials and request the list. Results reach PrivateRoomListLoadListener,
 * which stops the refresh animation, sorts the rooms, stores them in RoomListManager and rebinds
 * the adapter. exit() uses the same release-and-cancel chain but finishes the activity instead.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.adapter.CloudMeetingRoomAdapter;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.RoomComparator;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.roomlistload.PrivateRoomListLoad;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.widget.meetingschedule.VerticalLineItemDecoration;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.UiHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateRoomListFragment extends BaseRoomListFragment implements RoomListActivity.ExitRoomListListener {

    private static final String TAG = "PrivateRoomListFragment";


    @BindView(R.id.no_meeting_container)
    LinearLayout noMeetingContainer;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PrivateRoomListLoad roomListLoad;
    private CloudMeetingRoomAdapter cloudMeetingRoomAdapter;
    private Unbinder unbinder;
    private PrivateRoomListLoadListener listLoadListener;
    /**
     * True until the end of the first onResume; it decides between a direct request and the
     * release, cancel and re-login chain.
     */
    private boolean isFirstCreate = true;

    @BindView(R.id.class_header)
    ClassicsHeader classicsHeader;
    @BindView(R.id.class_footer)
    ClassicsFooter classicsFooter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_room_list, null);
        // The Unbinder is kept so onDestroyView can drop the view bindings.
        unbinder = ButterKnife.bind(this, view);
        // The refresh listener set here calls requestRoomList, which needs listLoadListener from
        // initData; this works because a refresh only starts later, in onResume.
        initViews();
        initData();
        initListeners();
        return view;
    }

    private void initViews() {
        initRecyclerView();
    }

    private void initData() {
        roomListLoad = new PrivateRoomListLoad();
        listLoadListener = new PrivateRoomListLoadListener();
    }

    private void initRecyclerView() {
        // A pull-down, or autoRefresh in onResume, requests the list without re-login; load-more
        // is off because the list arrives whole.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> requestRoomList());
        swipeRefreshLayout.setEnableLoadMore(false);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        cloudMeetingRoomAdapter = new CloudMeetingRoomAdapter(getActivity());
        cloudMeetingRoomAdapter.setInteractionListener(new CloudMeetingRoomAdapter.InteractionListener() {
            @Override
            public void onRecyclerItemClick(int position, MeetingRoomInfo info) {
                // Tapping a row enters that room through the base class, using both the room id
                // and its node id.
                startEnterRoom(info.getRoomId(), info.getRoomNodeId());
            }

            @Override
            public void onDetailsClick(int position, MeetingRoomInfo info) {
                // The details action only shows a short toast with the room name.
                ToastUtils.shortToast("详情：" + info.getRoomName());
            }
        });
        recyclerView.setAdapter(cloudMeetingRoomAdapter);

        // Adds a 5 dp separator between rows, and also one above the first row.
        VerticalLineItemDecoration itemDecoration = new VerticalLineItemDecoration.Builder(getActivity())
                .showHeadLine(true)
                .height(DensityUtil.dpConvertToPx(5)).build();


        recyclerView.addItemDecoration(itemDecoration);

        ClassicsHeaderFooterCompat.resetRefreshLogoRightMargin(classicsHeader, classicsFooter);
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume()");
        super.onResume();
        if (null != getActivity() && !getActivity().isFinishing()) {
            // Every resume after the first goes through cancel-and-re-login before reloading; the
            // first one only triggers the pull-to-refresh.
            if (!isFirstCreate) {
                // 注销后要重新登录才能获取房间列表。
                releaseRoomListObjAndLogin(new SimpleLoginCanceledListener(SimpleLoginCanceledListener.RELOAD_ROOM_LIST));
            } else {
                // 刷新房间列表
                swipeRefreshLayout.autoRefresh();
            }
        }

        // Cleared after the first pass even if the activity was finishing, so later calls always
        // take the re-login path.
        isFirstCreate = false;
    }

    @Override
    public void onDestroyView() {
        Logger.info(TAG, "privateRoomListFragment onDestroyView");
        super.onDestroyView();

        // After unbinding, the bound views may be null; the load callbacks and
        // setNoMeetingContainerVisible check for that.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "destrory the private roomlistfragment");
    }

    @Override
    public void exit() {
        Logger.info(TAG, "roomList out ,cancelLogin login and roomlist data");
        // The QUIT_ROOM_LIST type makes the cancel callback finish the activity instead of
        // reloading.
        releaseRoomListObjAndLogin(new SimpleLoginCanceledListener(SimpleLoginCanceledListener.QUIT_ROOM_LIST));
    }

    private void initListeners() {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again; the hidden-to-shown change is the only
        // trigger here.
        if (!hidden) {
            requestPrivateRoomList();
        }
    }

    private void releaseRoomListObjAndLogin(AccountLoginManager.OnLoginCanceledCallback callback) {
        // Login is cancelled only after the loader reports its release finished. If roomListLoad
        // is null, nothing runs, so neither the quit nor the reload follows.
        if (roomListLoad != null) {
            roomListLoad.release(()->{
                Logger.info(TAG, "room list canceled success");
                AccountLoginManager.getInstance().cancelLogin(callback);
            });
        }
    }

    private void quitRoomList() {
        final RoomListActivity activity = (RoomListActivity) getActivity();
        // The activity is finished only while it is still active.
        if (UiHelper.isActivityActive(activity)) {
            activity.finishWithAnimation();
        }
    }

    private void requestPrivateRoomList() {
        requestRoomListOrReLoginToRequestRoom();
    }

    /**
     * 请求房间列表，或者先登录再请求房间列表
     */
    private void requestRoomListOrReLoginToRequestRoom() {
        // Before the first onResume ends, a direct request is enough; after that, the login is
        // cycled first.
        if (isFirstCreate) {
            // 第一次打开页面时，直接请求房间列表。
            requestRoomList();
        } else {
            // 注销后要重新登录才能获取房间列表。
            releaseRoomListObjAndLogin(new SimpleLoginCanceledListener(SimpleLoginCanceledListener.RELOAD_ROOM_LIST));
        }
    }

    private void reLoginToRequestRoomList() {
        // Logs in again with the last cached account. Success requests the list; failure only
        // shows the update-failed toast.
        AccountLoginManager.getInstance().loginByLastCache(new AccountLoginManager.OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                requestRoomList();
            }

            @Override
            public void onLoginFailed(int errorCode) {
                handleRefreshRoomListFail();
            }
        });
    }

    /**
     * 请求房间列表
     */
    private void requestRoomList() {
        // Creates the loader on demand, in case none exists yet.
        if (roomListLoad == null) {
            roomListLoad = new PrivateRoomListLoad();
        }
        roomListLoad.requestRoomList(listLoadListener);
    }

    private void handleRefreshRoomListFail() {
        // The failure toast shows only when the activity is active and this fragment is visible
        // and resumed; otherwise the failure is silent.
        if (UiHelper.isActivityActive(getActivity()) && isVisible() && isResumed()) {
            ToastUtils.shortToast(R.string.hst_update_room_list_fail);
        }
    }

    /**
     * 刷新房间列表
     *
     * @param meetingRoomInfos 会議室列表数据
     */
    private void refreshRoomList(List<MeetingRoomInfo> meetingRoomInfos) {
        if (UiHelper.isActivityActive(getActivity())) {
            // The adapter is fed from RoomListManager's list, not from the argument, so what it
            // shows depends on how addAll merges the new rooms.
            RoomListManager.addAll(meetingRoomInfos);
            cloudMeetingRoomAdapter.updateData(RoomListManager.getRoomList());
            cloudMeetingRoomAdapter.notifyDataSetChanged();
            // 设置没有会议提示
            setNoMeetingContainerVisible();
        }
    }

    /**
     * 设置没有会议提示
     */
    private void setNoMeetingContainerVisible() {
        if (noMeetingContainer == null) {
            return;
        }
        // An empty adapter shows the no-meeting hint. Otherwise the hint is set INVISIBLE, which
        // keeps its layout space.
        if (cloudMeetingRoomAdapter.getItemCount() == 0) {
            noMeetingContainer.setVisibility(View.VISIBLE);
        } else {
            noMeetingContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isUserLoginNormal() {
        // Always reports that the login is not normal for this fragment.
        return false;
    }


    /**
     * Receives the loader's results. Both outcomes end the refresh and load-more animations first,
     * when the views are still bound.
     */
    private class PrivateRoomListLoadListener implements PrivateRoomListLoad.OnRoomListCallback {

        @Override
        public void onRoomList(List<MeetingRoomInfo> roomInfos) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
            }
            // Sorts the received list in place by RoomComparator before it is stored.
            Collections.sort(roomInfos, new RoomComparator());
            refreshRoomList(roomInfos);
        }

        @Override
        public void onRoomListFail(int errorCode) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
            }

            // The code -10002 counts as a successful empty result. For example, errorCode -10002
            // calls refreshRoomList with an empty list, so the adapter is rebuilt and the
            // empty-state hint updated. Any other code only shows the failure toast.
            if (errorCode == -10002) {
                // 10002表示｛房间列表为空｝，此次请求是成功的，更新列表。
                refreshRoomList(new ArrayList<>());
            } else {
                handleRefreshRoomListFail();
            }
        }
    }

    private class SimpleLoginCanceledListener implements AccountLoginManager.OnLoginCanceledCallback {

        /**
         * Any type other than QUIT_ROOM_LIST falls to the reload branch in onLoginCanceled.
         */
        static final int QUIT_ROOM_LIST = 1;
        static final int RELOAD_ROOM_LIST = 2;

        private int type;

        SimpleLoginCanceledListener(int type) {
            this.type = type;
        }

        @Override
        public void onLoginCanceled() {
            // Runs once the login is cancelled. It either leaves the list or logs in again and
            // reloads it.
            if (type == QUIT_ROOM_LIST) {
                quitRoomList();
            } else {
                reLoginToRequestRoomList();
            }
        }
    }

}
