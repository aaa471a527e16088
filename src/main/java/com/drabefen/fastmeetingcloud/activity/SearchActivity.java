/*
 * Lets the user search the room list by name and join a room from the results. Text from the
 * SearchView callbacks goes to an ArrayFilter, which matches RoomListManager.getRoomList() against
 * the query case-insensitively and publishes the matches to CloudMeetingRoomAdapter. An adapter
 * observer shows the "no results" view only when the list is empty while a non-empty query is
 * active, using the last prefix that the filter stored. Tapping a result checks the network and
 * platform state, then builds an Intent with nickname, room id and optional node id, and passes it
 * to loginManagerDialog.joinMeeting. On resume the keyboard is opened after a short delay.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.CloudMeetingRoomAdapter;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.StatusBarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.fastmeetingcloud.widget.meetingschedule.VerticalLineItemDecoration;
import com.drabefen.log.Logger;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends LinkEnterFinishActivity implements View.OnClickListener,ClearCallBack,SearchCallBack {

    private static final String TAG = "SearchActivity";
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_search)
    LinearLayout noSearchView;
    private CloudMeetingRoomAdapter adapter;
    /**
     * Created at field initialisation, so it exists before any search callback fires. Its
     * lastPrefix is the shared state that emptyObserver reads to decide whether a search is in
     * progress.
     */
    private ArrayFilter myFilter = new ArrayFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_search);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_F4F5FC);
        searchView.setOnClearSearch(this);
        searchView.setOnClickSearch(this);
        tvCancel.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        int lineColor;
        // The two-argument getColor with a Theme exists from API 23. Older devices fall back to
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            lineColor = getResources().getColor(R.color.color_F4F5FC, null);
        } else {
            lineColor = getResources().getColor(R.color.color_F4F5FC);
        }
        // Draws 5 dp separators in the background colour between items, with no line above the
        // first row.
        VerticalLineItemDecoration decoration = new VerticalLineItemDecoration.Builder(this).showHeadLine(false).height(DensityUtil.dpConvertToPx(5.0F)).lineColor(lineColor).build();
        recyclerView.addItemDecoration(decoration);
        adapter = new CloudMeetingRoomAdapter(this);
        adapter.setRoomInfoButtonVisible(true);
        adapter.setInteractionListener(new CloudMeetingRoomAdapter.InteractionListener() {

            @Override
            public void onRecyclerItemClick(int position, MeetingRoomInfo bean) {
                startEnterRoom(bean.getRoomId(), bean.getRoomNodeId());
            }

            @Override
            public void onDetailsClick(int position, MeetingRoomInfo bean) {
                ToastUtils.shortToast("详情：" + bean.getRoomName());
            }

        });
        // 监听数据变化，用于切换无搜索结果的提示视图
        adapter.registerAdapterDataObserver(emptyObserver);
        recyclerView.setAdapter(adapter);
        // Created only once and reused. startEnterRoom relies on this field being set, because it
        // calls joinMeeting on it.
        if (null == loginManagerDialog) {
            loginManagerDialog = getLoginManagerDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the field already has focus. The lambda runs 400 ms later, so it re-checks
        // searchView in case the view binding was cleared in the meantime.
        if (!searchView.getEditView().isFocused()) {
            HandlerUtils.postDelayedToMain(() -> {
                if (searchView == null) {
                    return;
                }
                AndroidUiHelper.showKeyBoard(SearchActivity.this, searchView.getEditView());
            }, 400);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, balancing the registration done in onCreate.
        adapter.unregisterAdapterDataObserver(emptyObserver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        }
    }

    @Override
    public void clearAciton() {
        // Filtering with "" publishes the empty list and resets lastPrefix. This both clears the
        // results and makes isFilterState false, which hides the no-result view.
        searchView.clearFocus();
        myFilter.filter("");
    }

    @Override
    public void searchAciton(String value) {
        // Only the clear icon depends on emptiness. Every value, including "", still goes to the
        // filter.
        if (value.isEmpty()) {
            searchView.setIvClearVisiable(View.INVISIBLE);
        } else {
            searchView.setIvClearVisiable(View.VISIBLE);
        }
        myFilter.filter(value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only on the first event (repeat count 0) keeps a held key from finishing twice.
        // Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // back action
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only onChanged is overridden, which fires for the notifyDataSetChanged call in
     * publishResults. Item-range notifications would not update the hint.
     */
    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // 数据为空且处于搜索状态时显示无结果提示，否则隐藏
            boolean isEmpty = adapter.getItemCount() == 0;

            // Example: the query "abc" matches nothing, so the count is 0 and lastPrefix is "abc",
            // making the hint visible. After clearing, the list is empty but lastPrefix is "", so
            // the hint stays hidden.
            if (isEmpty) {
                if (myFilter.isFilterState()) {
                    noSearchView.setVisibility(View.VISIBLE);
                } else {
                    noSearchView.setVisibility(View.INVISIBLE);
                }
            } else {
                noSearchView.setVisibility(View.INVISIBLE);
            }
        }

    };

    protected void startEnterRoom(long roomid, String roomNodeId){
        // Fails fast with a toast, and nothing is sent to the dialog.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(getString(R.string.hst_netError));
            return;
        }

        // 判断云平台是否可用
        if (ConfigChannelModel.getInstance().getFspConfigState() && !PlatformConfig.getInstance().isOnlineStatus()) {
            // This blocks only when the config flag is on and the platform reports offline. With
            // the flag off, joining proceeds regardless of online status.
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }

        CurrentUserInfo userInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        String name;
        if (userInfo != null) {
            name = userInfo.getDisplayName();
        } else {
            // Fallback nickname used when no current user info is available.
            name = "unknown";
        }
        // 设置进入参数
        Intent intent = new Intent();
        intent.putExtra("nickname", name);
        intent.putExtra("roomId", roomid);
        intent.setAction("INTENT_ACTION_SEARCH_ROOM");
        // A null node id is simply left out of the Intent. A non-null one is also stored against
        // the room id through MeetingUtils.
        if (roomNodeId != null) {
            Logger.info(TAG,"roomNodeId = " + roomNodeId);
            intent.putExtra("roomNodeId", roomNodeId);
            MeetingUtils.setRoomNodeIdByRoomId(roomid, roomNodeId);
        }
        // Hands off to the dialog, which owns the actual join flow.
        loginManagerDialog.joinMeeting(intent);
    }

    private class ArrayFilter extends Filter {

        /**
         * Overwritten on every filter run, including empty queries. It is written by
         * performFiltering and read by emptyObserver after publishing.
         */
        private CharSequence lastPrefix;
        /**
         * A single shared empty list returned for blank queries. Because it is non-null,
         * publishResults still runs and clears the adapter.
         */
        private ArrayList<MeetingRoomInfo> emptyList = new ArrayList<>();

        public boolean isFilterState() {
            return !TextUtils.isEmpty(lastPrefix);
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            lastPrefix = prefix;
            List<MeetingRoomInfo> list;
            FilterResults results = new FilterResults();
            // A blank query yields no rows rather than the full room list, so the screen stays
            // empty until the user types.
            if (TextUtils.isEmpty(prefix)) {
                list = emptyList;
            } else {
                list = filterList(RoomListManager.getRoomList(), prefix);
            }
            // When the room list is null, filterList returns null and values stays unset.
            // publishResults then returns early, leaving the previous results on screen.
            if (list != null) {
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (null == results || null == results.values) {
                return;
            }
            // The cast holds because performFiltering only ever stores a List<MeetingRoomInfo> in
            // values.
            adapter.updateData((List<MeetingRoomInfo>) results.values);
            adapter.notifyDataSetChanged();
        }

        private List<MeetingRoomInfo> filterList(List<MeetingRoomInfo> list, CharSequence prefix) {
            if (null == list) {
                return null;
            }

            // Both the query and the names are lowercased with the default locale, then matched as
            // a substring anywhere in the name. Example: "Room" becomes "room" and matches "Team
            // ROOM 1". Null or empty names never match.
            String filterString = prefix.toString().toLowerCase(Locale.getDefault());

            ArrayList<MeetingRoomInfo> newList = new ArrayList<>();
            for (MeetingRoomInfo meetingRoomInfo : list) {
                String value = meetingRoomInfo.getRoomName();
                final boolean nameComparisonResult =
                        !TextUtils.isEmpty(value) && value.toLowerCase().contains(filterString);

                if (nameComparisonResult) {
                    newList.add(meetingRoomInfo);
                }
            }

            return newList;
        }

    }
}
