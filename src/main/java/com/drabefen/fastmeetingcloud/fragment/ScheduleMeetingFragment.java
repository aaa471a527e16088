/*
 * Lists scheduled meetings page by page from NetRepository.meetingSchedule with RxJava. The
 * request runs on the io scheduler and the reply is handled on the main thread. Refresh loads page
 * 1 and load-more loads curPage + 1. The adapter replaces its rows for page 1 and appends them for
 * later pages, and load-more stays on while fewer items are shown than the reply's total.
 * Subscriptions are collected in disposables and cleared together with the view, and tapping a row
 * joins that room through startEnterRoom without a node id.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.widget.meetingschedule.VerticalLineItemDecoration;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.PageResponse;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 会议标签下的“预约会议”页：未结束的预约会议按开始时间排列，下拉刷新、上拉分页，点一行进会。
 */
public class ScheduleMeetingFragment extends BaseRoomListFragment {

    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private View noMeetingContainer;
    /**
     * Created once with the fragment, so its rows survive a view rebuild until the next page-1
     * load replaces them.
     */
    private final ScheduleAdapter adapter = new ScheduleAdapter();
    /**
     * Holds every pending request so that onDestroyView can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last page that loaded successfully. It stays 0 until the first reply, so a load-more
     * after a failed first refresh asks for page 1, which replaces the rows.
     */
    private int curPage;

    public static ScheduleMeetingFragment newInstance() {
        return new ScheduleMeetingFragment();
    }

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
        recyclerView.setAdapter(adapter);
        ClassicsHeaderFooterCompat.resetRefreshLogoRightMargin(
                view.findViewById(R.id.class_header), view.findViewById(R.id.class_footer));
        refreshLayout.setOnRefreshListener(layout -> requestSchedules(1));
        refreshLayout.setOnLoadMoreListener(layout -> requestSchedules(curPage + 1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on each resume while the tab is visible; autoRefresh goes through
        // the refresh listener.
        if (!isHidden()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes of pending requests but leaves the container usable, so a recreated view
        // can add new ones. Without it, a late reply would reach a destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected boolean isUserLoginNormal() {
        return PlatformConfig.getInstance().isLoginStatus();
    }

    private void requestSchedules(final int page) {
        disposables.add(new NetRepository().meetingSchedule(null, 0, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A resCode other than 1, or a missing result, counts as failure, the same
                    // path that an error from the stream takes.
                    PageResponse<ScheduleMeetingInfo> result = response.getResCode() == 1 ? response.getResult() : null;
                    if (result == null) {
                        onRequestFail();
                        return;
                    }
                    List<ScheduleMeetingInfo> list = result.getList() == null ? new ArrayList<>() : result.getList();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // curPage advances only here, so a failed load-more retries the same page.
                    curPage = page;
                    // Example with a total of 45: after pages 1 and 2 the adapter holds 40 and
                    // load-more stays on. Page 3 brings the count to 45 and turns load-more off.
                    adapter.setItems(list, page == 1);
                    // 已取到全部时不再上拉加载
                    refreshLayout.setEnableLoadMore(adapter.getItemCount() < result.getTotal());
                    // Uses the adapter's count, so an empty later page keeps the earlier rows and
                    // shows no placeholder.
                    noMeetingContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                }, throwable -> onRequestFail()));
    }

    /**
     * Runs only from the subscription on the main thread. It stops the spinners and shows a toast,
     * while curPage and the rows stay as they were.
     */
    private void onRequestFail() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.shortToast(R.string.hst_update_room_list_fail);
    }

    private class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ScheduleMeetingInfo> items = new ArrayList<>();

        /**
         * With replace set, which happens for page 1, the list is cleared first; other pages are
         * appended. notifyDataSetChanged redraws every row in both cases.
         */
        void setItems(List<ScheduleMeetingInfo> list, boolean replace) {
            if (replace) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instant_meeting, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and the
            // row views are found again with findViewById on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ScheduleMeetingInfo info = items.get(position);
            View itemView = holder.itemView;
            ((TextView) itemView.findViewById(R.id.tv_meeting_name)).setText(info.getRoomName());
            ((TextView) itemView.findViewById(R.id.tv_meeting_number)).setText(
                    String.format(getString(R.string.hst_list_meeting_number), info.getRoomId() + ""));
            // Shows only the start time when the end time is empty. Otherwise it joins start and
            // end with a spaced dash, so start S and end E give "S - E".
            String time = TextUtils.isEmpty(info.getHopeEndTime())
                    ? info.getHopeStartTime() : info.getHopeStartTime() + " - " + info.getHopeEndTime();
            ((TextView) itemView.findViewById(R.id.tv_meeting_owner)).setText(time);
            // The listener is set again on each bind so that it captures this row's info. The null
            // node id means no node id extra is sent and no mapping is recorded.
            itemView.setOnClickListener(v -> startEnterRoom(info.getRoomId(), null));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
