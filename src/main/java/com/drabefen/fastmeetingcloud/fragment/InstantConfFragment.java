/*
 * Shows the current user's instant meetings in a pull-to-refresh list and lets the user join one
 * by tapping it. A pull-down or load-more gesture asks the presenter for data with a flag: false
 * means refresh and true means the next page. The presenter answers through
 * onFetchInstantMeetingList and finishRefreshOrLoadMore. An adapter observer keeps the empty
 * placeholder in step with the item count. A tap checks connectivity, builds a join intent and
 * hands it to the login manager dialog.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.InstantMeetingAdapter;
import com.drabefen.fastmeetingcloud.contract.InstantConfContract;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.drabefen.fastmeetingcloud.presenter.InstantConfPresenter;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.widget.meetingschedule.VerticalLineItemDecoration;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

/**
 * 即刻会议
 */
public class InstantConfFragment extends Fragment
        implements InstantConfContract.IView {

    /**
     * Captured in onAttach and used as the Context for the dialog, layout manager, item decoration
     * and adapter.
     */
    private AppCompatActivity activity;

    @BindView(R.id.sw_swipe)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.top_fractional_layout)
    ClassicsHeader headView;
    @BindView(R.id.bottom_fractional_layout)
    ClassicsFooter footerView;
    @BindView(R.id.recycler_room)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    View emptyView;

    private InstantMeetingAdapter instantAdapter;

    private InstantConfContract.IPresenter presenter;

    private Unbinder binder;
    private LoginManagerDialog loginManagerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe to use activity here because onAttach always runs before onCreate in the fragment
        // lifecycle.
        loginManagerDialog = new LoginManagerDialog(activity);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_list_2, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before any use of the annotated views; the returned Unbinder is
        // released in onDestroyView.
        binder = ButterKnife.bind(this, view);
        presenter = new InstantConfPresenter();
        presenter.attachView(this);
        // The boolean is the fetch mode: false reloads from the start and true appends the next
        // page. The same value comes back in both view callbacks.
        swipeRefreshLayout.setOnRefreshListener(layout ->
                presenter.fetchInstantMeetingList(false));
        swipeRefreshLayout.setOnLoadMoreListener(layout ->
                presenter.fetchInstantMeetingList(true));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Separates rows with 5dp white lines, with the head line option turned on.
        VerticalLineItemDecoration decoration = new VerticalLineItemDecoration.Builder(activity)
                .showHeadLine(true)
                .lineColor(Color.WHITE)
                .height(DensityUtil.dpConvertToPx(5f))
                .build();
        recyclerView.addItemDecoration(decoration);
        ClassicsHeaderFooterCompat.resetRefreshLogoRightMargin(headView, footerView);

        instantAdapter = new InstantMeetingAdapter(activity);
        // A tap joins using the invite code as the room id, which requires a decimal string that
        // fits in a long. No password is passed, so no node id extra is set.
        instantAdapter.setOnItemClick((position, info) -> {
            // 这里点击会议直接加入，使用inviteCode
            startEnterRoom(Long.parseLong(info.getInviteCode()), null);
        });

        // Registering does not fire the observer, so onChanged is called once by hand after
        // setAdapter to set the placeholder for the initially empty adapter.
        instantAdapter.registerAdapterDataObserver(emptyObserver);

        recyclerView.setAdapter(instantAdapter);
        emptyObserver.onChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment resumes while it is visible, so the list
        // stays current after returning from a meeting.
        if (isVisible()) {
            presenter.fetchInstantMeetingList(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The observer touches emptyView, so it is removed before the bindings are cleared.
        instantAdapter.unregisterAdapterDataObserver(emptyObserver);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (binder != null) {
            binder.unbind();
            binder = null;
        }

        super.onDestroyView();
    }

    @Override
    public void finishRefreshOrLoadMore(boolean fetchMode) {
        // Mirrors the request flag: true stops the load-more footer and false stops the refresh
        // header.
        if (fetchMode) {
            swipeRefreshLayout.finishLoadMore();
        } else {
            swipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFetchInstantMeetingList(boolean fetchModel, List<InstantMeetingInfo> list) {
        // A refresh clears the old rows, so its results replace the list, while a load-more
        // appends. A null or empty refresh result leaves the list empty, which the observer shows
        // as the placeholder.
        if (!fetchModel) {
            instantAdapter.clear();
        }

        if (list != null && !list.isEmpty()) {
            instantAdapter.addItems(list);
        }
    }

    protected void startEnterRoom(long roomId, String pwd) {

        // Checks run in order: device network first, then, when the config center flag is on, the
        // platform's online status. Either failure only shows a toast.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(getString(R.string.hst_netError));
            return;
        }

        boolean fspConfigState = ConfigChannelModel.getInstance().getFspConfigState();
        if (fspConfigState && !PlatformConfig.getInstance().isOnlineStatus()) {
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }

        Intent intent = new Intent();
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        intent.putExtra("roomId", roomId);

        // The password is sent as the room node id extra and also stored against the room id in
        // MeetingUtils.
        if (pwd != null) {
            intent.putExtra("roomNodeId",pwd);
            MeetingUtils.setRoomNodeIdByRoomId(roomId,pwd);
        }

        // Prefers the display name of the local user in the instant meeting session and falls back
        // to the platform's current user info.
        if (InstantMeetingOperation.getInstance().getLocalUser() != null) {
            intent.putExtra("nickname",
                    InstantMeetingOperation.getInstance().getLocalUser().getDisplayName());
        } else {
            intent.putExtra("nickname",
                    PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName());
        }

        loginManagerDialog.joinMeeting(intent);
    }

    private RecyclerView.AdapterDataObserver emptyObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Fires on whole-data changes such as clear(), showing the placeholder only
                    // when no items remain.
                    boolean isEmpty = instantAdapter.getItemCount() == 0;
                    if (isEmpty) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    // An insertion can only make the list non-empty, so this callback only ever
                    // hides the placeholder.
                    if (itemCount > 0) {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
            };
}
