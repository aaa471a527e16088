/*
 * Shows the rooms a user can join in a tabbed ViewPager with pull-to-refresh, scroll-to-bottom
 * paging and search, plus a second page of rooms they created once that page is added. Each
 * request goes through HttpRequest with its own HttpCallback. Each callback parses the JSON with
 * Gson and posts a what-coded Message to UIHandler, which merges the results into RoomListManager
 * or MyRoomListManager, refreshes the adapters, hides the loaders and shows toasts or dialogs.
 * onCreateView must run initView, initListener and initData in that order, because the listeners
 * attach to views and adapters that initView creates. The flags isLoading, isLoadMyRoom and
 * isSearch are shared between the scroll listeners and the handler to gate load-more requests.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.CreateMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.adapter.RoomListCreateItemAdapter;
import com.drabefen.fastmeetingcloud.adapter.RoomListListViewAdapter;
import com.drabefen.fastmeetingcloud.adapter.RoomListViewPagerAdapter;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.OnMenuStateChangeListener;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.ProductExpireDialog;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.CurrentUserInfoDto;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.ProductInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListJson;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.manager.util.UiHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the search, clear, exit, item-menu and menu-state callbacks so the search view, host
 * activity and my-rooms adapter can call back into it.
 */
public class SzgdRoomListFragment extends BaseRoomListFragment implements SearchCallBack, ClearCallBack,
        RoomListActivity.ExitRoomListListener, RoomListCreateItemAdapter.OnRoomItemClickListener, OnMenuStateChangeListener {

    private static final String TAG = "SzgdRoomListFragment";
    /**
     * These message codes and 2001 are the only what values UIHandler reacts to; any other value
     * is dropped.
     */
    private static final int HANDLER_MSG_REFRESH_ROOM_LIST = 1;
    private static final int HANDLER_MSG_CURRENT_USER_INFO = 2;
    private static final int HANDLER_MSG_MY_ROOM_LIST = 3;
    private static final int HANDLER_MSG_PRODUCT_EXPRIRES = 4;
    private static final int HANDLER_MSG_REQUEST_ROOM_LIST_FAIL = 5;

    @BindView(R.id.tl_room_title)
    TabLayout tlRoomTitle;

    @BindView(R.id.vp_room_list)
    CustomViewPager vpRoomList;

    @BindView(R.id.sv_room_search)
    SearchView roomSearchView;

    private View myCreateRoomView;
    private ListView lvRoomList;
    private ListView lvMyRoomList;
    private SwipeRefreshLayout refreshRoomListLayout;
    private SwipeRefreshLayout refreshMyRoomListLayout;
    private LinearLayout llNoMeeting;
    private LinearLayout llMyRoomNoMeeting;
    private View canJoinHeaderView;
    private View myCreateHeaderView;
    private RoomListViewPagerAdapter vpRoomListAdapter;
    private RoomListListViewAdapter lvRoomListAdapter;
    /**
     * Package-private so DeleteRoomCallback can refresh it after a room is cancelled.
     */
    RoomListCreateItemAdapter lvMyRoomListAdapter;
    /**
     * views and titles back the pager adapter; views gains myCreateRoomView only through
     * addMyCreateRoomView.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private ArrayList<String> titles = new ArrayList<String>();
    private List<MeetingRoomInfo> searchList = new ArrayList<MeetingRoomInfo>();
    private View canJoinFooterView;
    private View myCreateFooterView;
    private TextView tvCanJoinLoading;
    private TextView tvMyCreateLoading;

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the fragment; package-private so DeleteRoomCallback can send it message 2001.
     */
    UIHandler handler = new UIHandler(this);
    private Unbinder unbinder;
    /**
     * Paging works by growing the size, not the index. Both page indices are only ever set to 0 in
     * this code, and each load-more adds 15 to the size. So the lists are re-requested from page 0
     * as 200, then 215, then 230 rooms.
     */
    private int myCreatePageSize = 200;
    private int canJoinPageSize = 200;
    /**
     * True while a created-rooms load-more is outstanding; the created-list result message clears
     * it.
     */
    private boolean isLoadMyRoom = false;
    /**
     * True while a can-join load-more is outstanding; the can-join result message clears it, which
     * blocks repeated requests from further idle scrolls.
     */
    private boolean isLoading = false;
    /**
     * Set by a non-empty search; while true, neither scroll listener starts a load-more.
     * cleanSearchView and clearAciton reset it.
     */
    private boolean isSearch = false;
    private int curPageMyCreate = 0;
    private int curPageRoom = 0;
    /**
     * Any read or parse exception, and any HTTP failure, becomes message 5, which stops both
     * refresh spinners and shows the network-error toast.
     */
    private HttpCallback roomListCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Logger.info(TAG, "roomListCallback result=" + result);
                Gson gson = new Gson();
                RoomListJson json = gson.fromJson(result, RoomListJson.class);
                // The parsed object travels in msg.obj. It may be null when Gson is given an empty
                // body, in which case the handler skips the merge but still refreshes the adapter.
                Message handlerMessage = handler.obtainMessage();
                handlerMessage.what = HANDLER_MSG_REFRESH_ROOM_LIST;
                handlerMessage.obj = json;
                handler.sendMessage(handlerMessage);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_REQUEST_ROOM_LIST_FAIL);
            }
        }

        @Override
        public void fail(Call call, int code) {
            handler.sendEmptyMessage(HANDLER_MSG_REQUEST_ROOM_LIST_FAIL);
        }
    };
    /**
     * Stores the user in GlobalData, asks the handler to apply the user-level UI, then hands the
     * name, id and level to XmlUtil.
     */
    private HttpCallback getCurrentUserCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Logger.info(TAG, result);
                Gson gson = new Gson();
                CurrentUserInfoDto currentUserInfo = gson.fromJson(result, CurrentUserInfoDto.class);
                CurrentUserInfo userInfo = currentUserInfo.getUserInfo();
                GlobalData.setCurrentUserInfo(userInfo);
                // Sent before the XmlUtil calls, so an exception thrown by them still produces the
                // 2001 toast even though the UI update is already queued.
                handler.sendEmptyMessage(HANDLER_MSG_CURRENT_USER_INFO);
                XmlUtil.saveUserName(getActivity(), userInfo.getUserName());
                XmlUtil.saveUserId(getActivity(), userInfo.getUserId());
                XmlUtil.saveUserLevel(getActivity(), userInfo.getUserLevel());
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(2001);
            }
        }

        @Override
        public void fail(Call call, int code) {
            handler.sendEmptyMessage(2001);
        }
    };
    /**
     * An empty body ends silently. A null parse or a read error shows the network-error toast.
     * Otherwise the product info goes to GlobalData, and message 4 opens the expiry dialog when it
     * carries remind text.
     */
    private HttpCallback expiredProductsCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ProductInfo productInfo = new Gson().fromJson(result, ProductInfo.class);
                if (productInfo == null) {
                    handler.sendEmptyMessage(2001);
                    return;
                }
                GlobalData.setProductInfo(productInfo);
                handler.sendEmptyMessage(HANDLER_MSG_PRODUCT_EXPRIRES);
            } catch (IOException e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(2001);
            }
        }

        @Override
        public void fail(Call call, int code) {
            handler.sendEmptyMessage(2001);
        }
    };
    /**
     * Same flow as roomListCallback for the created-rooms list, posting message 3 instead of 1;
     * failures share message 5.
     */
    private HttpCallback myRoomListCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                RoomListJson json = gson.fromJson(result, RoomListJson.class);
                Message handlerMessage = handler.obtainMessage();
                handlerMessage.what = HANDLER_MSG_MY_ROOM_LIST;
                handlerMessage.obj = json;
                handler.sendMessage(handlerMessage);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_REQUEST_ROOM_LIST_FAIL);
            }
        }

        @Override
        public void fail(Call call, int code) {
            handler.sendEmptyMessage(HANDLER_MSG_REQUEST_ROOM_LIST_FAIL);
        }
    };
    private HttpCallback deleteCallback = new DeleteRoomCallback(this);
    /**
     * Fetches a room's details for sharing. A null response, an empty body or a parse failure
     * shows the unknown-error toast.
     */
    private HttpCallback roomInfoRequestCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            if (response == null) {
                ToastUtils.shortToast(getActivity().getString(R.string.hst_uknowError));
                return;
            }
            try {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.shortToast(getActivity().getString(R.string.hst_uknowError));
                    return;
                }
                Logger.info(TAG, result);
                Gson gson = new Gson();
                GsonCommon common = gson.fromJson(result, GsonCommon.class);
                // A null parse result or a missing room ends without any toast; only a present
                // room reaches doInvite.
                MeetingRoomInfo roomInfo = common != null ? common.getRoomInfo() : null;
                if (roomInfo != null) {
                    doInvite(roomInfo);
                }
            } catch (IOException | JsonParseException e1) {
                Logger.error(TAG, "catch exception");
                ToastUtils.shortToast(getActivity().getString(R.string.hst_uknowError));
            }
        }

        @Override
        public void fail(Call call, int code) {
            // Any HTTP failure is reported through the handler's 2001 network-error toast.
            handler.sendEmptyMessage(2001);
        }
    };
    /**
     * Created lazily by deleteRoom and reused for later cancels; DeleteRoomCallback dismisses it
     * on both success and failure.
     */
    ProgressDialog progressDialog;
    private ProductExpireDialog productExpireDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_list, null);
        // ButterKnife fills the three @BindView fields here, before initView reads them.
        unbinder = ButterKnife.bind(this, view);
        initView(inflater);
        initListener();
        initData();
        return view;
    }

    private void initView(LayoutInflater inflater) {
        // Only the can-join page goes into the pager here. myCreateRoomView is inflated now but
        // joins views later through addMyCreateRoomView, so the pager starts with a single tab.
        View canJoinView = inflater.inflate(R.layout.room_list_2, null);
        myCreateRoomView = inflater.inflate(R.layout.room_list_create, null);
        views.add(canJoinView);
        titles.add(getActivity().getString(R.string.hst_canJoin));
        vpRoomListAdapter = new RoomListViewPagerAdapter(views, titles);
        vpRoomList.setAdapter(vpRoomListAdapter);
        // The tab indicator starts transparent; addMyCreateRoomView gives it a colour once a
        // second page exists.
        tlRoomTitle.setTabGravity((TabLayout.GRAVITY_FILL));
        tlRoomTitle.setTabMode(TabLayout.MODE_FIXED);
        tlRoomTitle.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.transparent));
        tlRoomTitle.setupWithViewPager(vpRoomList);
        lvRoomList = canJoinView.findViewById(R.id.lv_room_list);
        lvMyRoomList = myCreateRoomView.findViewById(R.id.lv_my_room_list);
        refreshRoomListLayout = canJoinView.findViewById(R.id.srl_room_list);
        refreshRoomListLayout.setColorSchemeColors(getResources().getColor(R.color.toolbarBackgroundColor));
        // Both pages use the same view ids, so each lookup goes through its own inflated page
        // root.
        refreshMyRoomListLayout = myCreateRoomView.findViewById(R.id.srl_room_list);
        refreshMyRoomListLayout.setColorSchemeColors(getResources().getColor(R.color.toolbarBackgroundColor));
        llNoMeeting = canJoinView.findViewById(R.id.ll_no_meeting);
        llMyRoomNoMeeting = myCreateRoomView.findViewById(R.id.ll_no_meeting);
        // lv add headview
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_room_list, null);
        // The header reuses the footer layout with its loading text hidden; the result and fail
        // messages hide it again.
        canJoinHeaderView = headView.findViewById(R.id.tv_loading);
        canJoinHeaderView.setVisibility(View.GONE);
        // Header and footer are added as non-selectable; they still count in the scroll listeners'
        // totalItemCount.
        lvRoomList.addHeaderView(headView, null, false);
        // lv add footview
        canJoinFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_room_list, null);
        tvCanJoinLoading = canJoinFooterView.findViewById(R.id.tv_loading);
        lvRoomList.addFooterView(canJoinFooterView, null, false);
        // lvMyRoom add headview
        View myRoomHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_room_list, null);
        // onHiddenChanged makes this visible while the created-rooms list reloads.
        myCreateHeaderView = myRoomHeadView.findViewById(R.id.tv_loading);
        myCreateHeaderView.setVisibility(View.GONE);
        lvMyRoomList.addHeaderView(myRoomHeadView, null, false);
        // lvMyRoom add footview
        myCreateFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_room_list, null);
        tvMyCreateLoading = myCreateFooterView.findViewById(R.id.tv_loading);
        lvMyRoomList.addFooterView(myCreateFooterView, null, false);
        // The adapters start from whatever the two managers already hold, so a recreated view
        // shows the last known lists before the first reply arrives.
        lvRoomListAdapter = new RoomListListViewAdapter(getActivity(), RoomListManager.getRoomList());
        lvRoomList.setAdapter(lvRoomListAdapter);
        lvRoomListAdapter.notifyDataSetChanged();
        // 设置会议列表
        lvMyRoomListAdapter = new RoomListCreateItemAdapter(getActivity(), MyRoomListManager.getRoomList());
        lvMyRoomList.setAdapter(lvMyRoomListAdapter);
        lvMyRoomListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        // Pull-to-refresh clears the search state, collapses the footer and reloads the list. The
        // spinner is stopped by the next list result or by a list-fail message.
        refreshRoomListLayout.setOnRefreshListener(() -> {
            cleanSearchView();
            requestRoomList(null);
            // A negative top padding equal to the footer's height pulls it out of view without
            // removing it from the list.
            canJoinFooterView.setPadding(0, -canJoinFooterView.getHeight(), 0, 0);

        });
        refreshMyRoomListLayout.setOnRefreshListener(() -> {
            cleanSearchView();
            myCreateFooterView.setPadding(0, -myCreateFooterView.getHeight(), 0, 0);
            requestMyRoomList();
        });
        // Each list has its own scroll listener with its own loading flag, but both use
        // RoomListItemOnclick for item taps.
        lvRoomList.setOnScrollListener(onScrollListener);
        lvRoomList.setOnItemClickListener(new RoomListItemOnclick());
        lvMyRoomList.setOnScrollListener(onScrollListener2);
        lvMyRoomList.setOnItemClickListener(new RoomListItemOnclick());
        canJoinFooterView.setOnClickListener(null);
        myCreateFooterView.setOnClickListener(null);
        // 设置item菜单的点击监听
        lvMyRoomListAdapter.setMenuStateChangeListener(this);
        // 设置item菜单按钮点击事件监听
        lvMyRoomListAdapter.setRoomItemClickListener(this);
    }

    /**
     * Resets both page indices to 0 and routes the search view's search and clear events back to
     * this fragment.
     */
    private void initData() {
        curPageMyCreate = 0;
        curPageRoom = 0;
        productExpireDialog = new ProductExpireDialog(getActivity());
        roomSearchView.setOnClickSearch(this);
        roomSearchView.setOnClearSearch(this);
    }


    /**
     * Leaves search mode so that load-more works again, empties the box and hides the keyboard;
     * both pull-to-refresh listeners call it before reloading.
     */
    private void cleanSearchView() {
        isSearch = false;
        roomSearchView.clearInput();
        roomSearchView.clearFocus();
        AndroidUiHelper.hideKeyBoard(getActivity(), roomSearchView);
    }

    /*
     * 只有当前的activity存在、未结束且本fragment可见时才刷新数据，否则不作任何处理
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume()");
        if (getActivity() == null || getActivity().isFinishing() || isHidden()) {
            return;
        }
        // 更新当前用户所拥有的权限
        requestCurrentUserInfo();
        // 获取公有房间列表
        requestRoomList(null);
        checkGcAndCrashLogin();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the can-join list reloads. The created-rooms list reloads, with its
        // header loader shown, only when the pager holds more than the single can-join page.
        if (!hidden) {
            // 获取公有房间列表
            requestRoomList(null);

            if (vpRoomListAdapter != null && vpRoomListAdapter.getCount() > 1) {
                myCreateHeaderView.setVisibility(View.VISIBLE);
                requestMyRoomList();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the pager's backing lists, then unbinds ButterKnife, which sets the bound view
        // fields to null.
        titles.clear();
        views.clear();
        unbinder.unbind();
    }


    /**
     * key is the search text, or null for the full list; page and size come from the current
     * fields.
     */
    private void requestRoomList(String key) {
        new HttpRequest(getActivity()).getRoomList(curPageRoom, canJoinPageSize, key, roomListCallback);
    }

    private void requestCurrentUserInfo() {
        new HttpRequest(getActivity()).getCurrentUserInfoRequest(getCurrentUserCallback);
    }

    private void expiredProductsRemind() {
        new HttpRequest(getActivity()).requestExpiredProductRemind(expiredProductsCallback);
    }

    private void requestMyRoomList() {
        // Created rooms are always fetched without a key; searching on that tab filters locally in
        // searchAciton.
        new HttpRequest(getActivity()).priGetMyCreateRoomList(curPageMyCreate, myCreatePageSize, null, myRoomListCallback);
    }

    /*
      如果列表不为空，则llNoMeeting控件设为INVISIBLE，否则显示为VISIBLE
     */
    private void noMeetingRoom(LinearLayout llNoMeeting) {
        int count = 0;
        // The list is chosen by identity: the can-join placeholder counts RoomListManager, and any
        // other layout counts MyRoomListManager.
        if (llNoMeeting == this.llNoMeeting) {
            count = RoomListManager.getRoomList().size();
        } else {
            count = MyRoomListManager.getRoomList().size();
        }
        if (count > 0) {
            llNoMeeting.setVisibility(View.INVISIBLE);
        } else {
            llNoMeeting.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void clearAciton() {
        // 清空输入框之后，处于什么位置的tablayout就发送对应的请求
        if (tlRoomTitle.getSelectedTabPosition() == 1) {
            // Index 1 is the created-rooms tab. Its page is reset to 0 before reloading; isSearch
            // is cleared last so the next idle scroll may load more.
            curPageMyCreate = 0;
            requestMyRoomList();
        } else {
            curPageRoom = 0;
            requestRoomList(null);
        }
        roomSearchView.clearFocus();
        AndroidUiHelper.hideKeyBoard(getActivity(), roomSearchView);
        isSearch = false;

    }


    @Override
    public void searchAciton(String str, boolean isSearch) {
        // An empty query only hides the clear icon. It leaves isSearch as it was and is still
        // applied below.
        if (str.isEmpty()) {
            roomSearchView.setIvClearVisiable(View.INVISIBLE);
        } else {
            roomSearchView.setIvClearVisiable(View.VISIBLE);
            this.isSearch = true;
        }
        // 如果tablayout有选项卡
        if (tlRoomTitle.getChildCount() > 0) {
            // 如果选的是“我创建的”
            if (tlRoomTitle.getSelectedTabPosition() == 1) {
                // Local filter on the created-rooms tab. The query is lowercased and matched
                // against StringUtils.getPingYin of each room name, or against the name unchanged.
                // An empty query keeps every room, since contains("") is true.
                str = str.toLowerCase(Locale.getDefault());
                List<MeetingRoomInfo> meetingRoomInfos = MyRoomListManager.getRoomList();
                List<MeetingRoomInfo> newList = new ArrayList<MeetingRoomInfo>(meetingRoomInfos.size());
                String str1 = "";
                MeetingRoomInfo roomInfo = null;
                for (int i = 0, count = meetingRoomInfos.size(); i < count; i++) {
                    roomInfo = meetingRoomInfos.get(i);
                    str1 = roomInfo.getRoomName();
                    str1 = TextUtils.isEmpty(str1) ? roomInfo.getRoomName() : str1;
                    if (StringUtils.getPingYin(str1).contains(str) || str1.contains(str)) {
                        newList.add(roomInfo);
                    }
                }
                // The adapter gets the filtered copy while MyRoomListManager keeps the full list,
                // so clearAciton's reload restores it.
                lvMyRoomListAdapter.updateData(newList);
                lvMyRoomListAdapter.notifyDataSetChanged();
            } else {
                // Other tabs search on the server by sending the text as the request key.
                requestRoomList(str);
            }


        } else {
            // With no tabs, the text also goes to the server.
            requestRoomList(str);
        }

    }

    @Override
    public void onDeleteClick(int position) {
        // Builds a confirm dialog naming the room at this position; only the right button starts
        // the cancel request.
        DoubleButtonDialog.initInstance(getActivity())
                .setTitle(getString(R.string.hst_login_tip))
                .setContentData(String.format(getString(R.string.hst_cancle_room), lvMyRoomListAdapter.getItem(position).getRoomName()))
                .setLeftButtonText(getString(R.string.hst_no_cancel))
                .setLeftButtonColor(getActivity().getResources().getColor(R.color.textcolor_28282d))
                .setRightButtonText(getString(R.string.hst_sure_cancel))
                .setRightButtonColor(getActivity().getResources().getColor(R.color.textcolor_f05b5b))
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {
                        // 左边按钮时取消按钮
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        // The position is checked again because the adapter may have been
                        // refreshed while the dialog was open; a stale position shows the
                        // cancel-failed toast instead.
                        if (lvMyRoomListAdapter.getCount() > position && lvMyRoomListAdapter.getItem(position) != null) {
                            // Recorded in MyRoomListManager before the request is sent; on
                            // success, DeleteRoomCallback calls MyRoomListManager.removeInfo() and
                            // reloads the adapter from the manager.
                            MyRoomListManager.setDeleteTempInfo(lvMyRoomListAdapter.getItem(position));
                            deleteRoom(lvMyRoomListAdapter.getItem(position));
                        } else {
                            ToastUtils.shortToast(R.string.hst_cancle_fail);
                        }
                        dialog.dismiss();
                    }
                }).openTimer(false).openVibrator(false).initShow();
    }

    @Override
    public void onEditeClick(int position) {
        startEditRoomActivity(lvMyRoomListAdapter.getItem(position).getRoomId());
    }

    @Override
    public void onShareClick(int position) {
        // Sharing needs the room's attend URLs, so the details are fetched first, and
        // roomInfoRequestCallback passes them to doInvite.
        requestRoomInfo(lvMyRoomListAdapter.getItem(position).getRoomId());
    }

    private void requestRoomInfo(long roomId) {
        new HttpRequest(getActivity()).roomInfoRequest(roomId, roomInfoRequestCallback);


    }

    /**
     * MyRoomlistAdapter回调，菜单状态变化时，控制ViewPager是否允许滑动
     */
    @Override
    public void onStateChange(boolean ableScroll) {
        // The flag goes in inverted: true switches setScanScroll off and false switches it on.
        if (vpRoomList != null) {
            if (ableScroll) {
                vpRoomList.setScanScroll(false);
            } else {
                vpRoomList.setScanScroll(true);
            }
        }
    }

    private void doInvite(MeetingRoomInfo info) {
        // Without a registered-user URL nothing is shared, whatever the verify mode.
        if (info == null || TextUtils.isEmpty(info.getRegUserAttendURL())) {
            return;
        }
        String url = "";
        // Verify mode 3 shares the non-registered attend URL; any other mode shares the registered
        // one, appended to the invite text.
        if (info.getVerifyMode() == 3) {
            url = info.getNonRegUserAttendURL();
        } else {
            url = info.getRegUserAttendURL();
        }
        String content = getString(R.string.hst_invite_msg) + url;
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick the app to share with.
        Intent intent3 = new Intent();
        intent3.setAction(Intent.ACTION_SEND);
        intent3.putExtra(Intent.EXTRA_TEXT, content);
        intent3.setType("text/plain");
        startActivity(Intent.createChooser(intent3, getString(R.string.hst_share_to)));
    }

    private void deleteRoom(MeetingRoomInfo info) {
        if (progressDialog == null) {
            // Created on the first cancel with the waiting text, then reused. It is shown before
            // the request so the callback can dismiss it whatever the outcome.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.hst_waiting));
        }
        progressDialog.show();
        HttpRequest request = new HttpRequest(getActivity());
        // With no info or no notice, the notice type sent is 1; otherwise the notice's own type is
        // sent.
        int notice = info == null || info.getNotice() == null ? 1 : info.getNotice().getType();
        request.deleteRoom(info.getRoomId(), notice, 0, deleteCallback);
    }

    private void startEditRoomActivity(Long roomId) {
        // Editing is refused with a toast unless GlobalData's modify switch is on.
        if (!GlobalData.isModifySwitch()) {
            ToastUtils.shortToast(R.string.hst_no_edit_meeting);
            return;
        }
        Intent intent = new Intent(getActivity(), CreateMeetingActivity.class);
        intent.putExtra("roomId", roomId);
        intent.setAction("INTENT_EDIT_ROOM");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    public void exit() {
        // The private-account login flag is cleared first, and the activity is finished with its
        // animation only if it is still active.
        GlobalData.setPrivateAccountLogin(false);
        RoomListActivity roomListActivity = (RoomListActivity) getActivity();
        if (UiHelper.isActivityActive(roomListActivity)) {
            roomListActivity.finishWithAnimation();
        }
    }

    private void dealCurrentUserInfo() {
        // Any non-empty user level hides the tab strip and shows the activity's create-meeting
        // button; a missing user or an empty level leaves the UI as it is.
        CurrentUserInfo currentUserInfo = GlobalData.getCurrentUserInfo();
        if (currentUserInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(currentUserInfo.getUserLevel())) {
            return;
        }
        tlRoomTitle.setVisibility(View.GONE);
        changeActivityUi();
    }

    private void addMyCreateRoomView() {
        // The created-rooms page is added at most once; the loop returns early if it is already in
        // views.
        for (View view : views) {
            if (view == myCreateRoomView) {
                return;
            }
        }
        tlRoomTitle.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.textcolor_3290f6));
        views.add(myCreateRoomView);
        vpRoomListAdapter.notifyDataSetChanged();
    }

    private void showProductExpriresDialog() {
        // The dialog opens only when GlobalData holds product info with non-empty remind text.
        ProductInfo productInfo = GlobalData.getProductInfo();
        if (productInfo == null) {
            return;
        }
        String info = productInfo.getRemindInfo();
        if (TextUtils.isEmpty(info)) {
            return;
        }
        productExpireDialog.setContent(info);
        productExpireDialog.show();
    }

    private void changeActivityUi() {
        // Casts the host to RoomListActivity, so this fragment must live inside that activity.
        RoomListActivity activity = (RoomListActivity) getActivity();
        // 显示创建会议按钮
        activity.getBtnCreateMeeting().setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult() requestCode=" + requestCode + " resultCode=" +
                resultCode);
        // Only requestCode 1 is handled: result 8449 calls exitRoomList(false) on the activity,
        // and result 2001 shows the network-error toast.
        if (requestCode == 1 && resultCode == 8449) {
            ((RoomListActivity) getActivity()).exitRoomList(false);
        } else if (requestCode == 1 && resultCode == 2001) {
            ToastUtils.shortToast(getActivity().getString(R.string.hst_netError));
        }
    }

    @Override
    protected boolean isUserLoginNormal() {
        // For this fragment, a normal login means GlobalData holds HTTP login info.
        return GlobalData.getHttpLoginInfo() != null;
    }

    /**
     * enableLoading, set by onScroll, records whether the last row (the footer included) was
     * visible at the most recent scroll.
     */
    private ListView.OnScrollListener onScrollListener = new ListView.OnScrollListener() {
        private boolean enableLoading = false;

        // SCROLL_STATE_IDLE：空闲状态，屏幕滚动停止
        // SCROLL_STATE_TOUCH_SCROLL：触摸后滚动
        // SCROLL_STATE_FLING：滑翔，抛
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            // 非搜索状态下，滚动停止且已到底部时加载更多
            if (!isSearch && state == SCROLL_STATE_IDLE && enableLoading && !isLoading) {
                // The flag blocks further can-join load-more requests until the result message
                // clears it.
                isLoading = true;
                canJoinFooterView.setPadding(0, 0, 0, 0);
                tvCanJoinLoading.setText(getActivity().getString(R.string.hst_loading));
                // 加载更多数据
                canJoinPageSize += 15;
                requestRoomList(null);
            } else if (state == SCROLL_STATE_TOUCH_SCROLL) {
                // Touch-scrolling reveals the footer with the load-more prompt; an idle stop that
                // starts no load collapses it again.
                canJoinFooterView.setPadding(0, 0, 0, 0);
                tvCanJoinLoading.setText(getActivity().getString(R.string.hst_loadMore));
            } else if (state == SCROLL_STATE_IDLE) {
                canJoinFooterView.setPadding(0, (0 - canJoinFooterView.getHeight()), 0, 0);
            }
            // Every scroll state change also hides the keyboard.
            AndroidUiHelper.hideKeyBoard(getActivity(), roomSearchView);

        }

        /**
         * 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
         * 三个参数：
         * view:当前滚动的listview控件
         * firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
         * visibleItemCount:当前能看见的列表项个数，（小半个也算）
         * totalItemCount:列表项共数
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: 10 rooms plus the header and footer give a totalItemCount of 12. With
            // firstVisibleItem 5 and 7 visible rows the sum is 12, so the next idle state may load
            // more.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                enableLoading = true;
            } else {
                enableLoading = false;
            }
        }
    };

    /**
     * Same logic for the created-rooms list, gated by isLoadMyRoom and growing myCreatePageSize.
     */
    private ListView.OnScrollListener onScrollListener2 = new ListView.OnScrollListener() {
        private boolean enableLoading = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            if (!isSearch && state == SCROLL_STATE_IDLE && enableLoading && !isLoadMyRoom) {
                isLoadMyRoom = true;
                myCreateFooterView.setPadding(0, 0, 0, 0);
                tvMyCreateLoading.setText(getActivity().getString(R.string.hst_loading));
                // 加载更多数据
                myCreatePageSize += 15;
                requestMyRoomList();
            } else if (state == SCROLL_STATE_TOUCH_SCROLL) {
                myCreateFooterView.setPadding(0, 0, 0, 0);
                tvMyCreateLoading.setText(getActivity().getString(R.string.hst_loadMore));
            } else if (state == SCROLL_STATE_IDLE) {
                myCreateFooterView.setPadding(0, (0 - myCreateFooterView.getHeight()), 0, 0);
            }
            AndroidUiHelper.hideKeyBoard(getActivity(), roomSearchView);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 注意visibleItemCount小半个也算
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                enableLoading = true;
            } else {
                enableLoading = false;
            }
        }
    };

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive. A collected
     * fragment, or one with no activity, turns every message into a no-op.
     */
    static class UIHandler extends Handler {
        private WeakReference<SzgdRoomListFragment> weakReference;

        public UIHandler(SzgdRoomListFragment roomListSource) {
            this.weakReference = new WeakReference<SzgdRoomListFragment>(roomListSource);
        }

        @Override
        public void handleMessage(Message msg) {
            SzgdRoomListFragment roomListSource = weakReference.get();
            if (roomListSource == null || roomListSource.getActivity() == null) {
                return;
            }
            if (msg.what == HANDLER_MSG_REFRESH_ROOM_LIST) {
                // msg.obj is null when the body parsed to nothing; the adapter is still refreshed
                // from the manager's current list.
                RoomListJson roomListJson = (RoomListJson) msg.obj;
                if (roomListJson != null) {
                    // 把房间的列表数据添加到 房间管理器中
                    RoomListManager.addAll(roomListJson.getRoomList());
                }
                // 把房间列表数据设置为 RoomListManager中的数据
                roomListSource.lvRoomListAdapter.updateData(RoomListManager.getRoomList());
                // 提示数据更新
                roomListSource.lvRoomListAdapter.notifyDataSetChanged();
                // 如果列表为空显示"没有会议室"字样,反之隐藏
                roomListSource.noMeetingRoom(roomListSource.llNoMeeting);
                // Stops the spinner and hides the header loader. It collapses the footer only once
                // it has been laid out, since a height of 0 means it has not. Then it re-enables
                // load-more.
                roomListSource.refreshRoomListLayout.setRefreshing(false);
                roomListSource.canJoinHeaderView.setVisibility(View.GONE);
                if (roomListSource.canJoinFooterView.getHeight() > 0) {
                    roomListSource.canJoinFooterView.setPadding(0, (0 - roomListSource.canJoinFooterView.getHeight()), 0, 0);
                }
                roomListSource.isLoading = false;
            } else if (msg.what == HANDLER_MSG_CURRENT_USER_INFO) {
                roomListSource.dealCurrentUserInfo();
            } else if (msg.what == HANDLER_MSG_MY_ROOM_LIST) {
                RoomListJson myRoomListJson = (RoomListJson) msg.obj;
                if (myRoomListJson != null) {
                    MyRoomListManager.addAll(myRoomListJson.getRoomList());
                }
                roomListSource.lvMyRoomListAdapter.updateData(MyRoomListManager.getRoomList());
                roomListSource.lvMyRoomListAdapter.notifyDataSetChanged();
                roomListSource.noMeetingRoom(roomListSource.llMyRoomNoMeeting);
                roomListSource.refreshMyRoomListLayout.setRefreshing(false);
                roomListSource.myCreateHeaderView.setVisibility(View.GONE);
                if (roomListSource.myCreateFooterView.getHeight() > 0) {
                    roomListSource.myCreateFooterView.setPadding(0, (0 - roomListSource.myCreateFooterView.getHeight()), 0, 0);
                }
                roomListSource.isLoadMyRoom = false;
            } else if (msg.what == HANDLER_MSG_PRODUCT_EXPRIRES) {
                roomListSource.showProductExpriresDialog();
            } else if (msg.what == HANDLER_MSG_REQUEST_ROOM_LIST_FAIL) {
                // The message does not say which list failed, so both spinners stop and both
                // loaders collapse.
                roomListSource.refreshRoomListLayout.setRefreshing(false);
                roomListSource.refreshMyRoomListLayout.setRefreshing(false);
                roomListSource.canJoinHeaderView.setVisibility(View.GONE);
                roomListSource.myCreateHeaderView.setVisibility(View.GONE);
                if (roomListSource.canJoinFooterView.getHeight() > 0) {
                    roomListSource.canJoinFooterView.setPadding(0, (0 - roomListSource.canJoinFooterView.getHeight()), 0, 0);
                }
                if (roomListSource.myCreateFooterView.getHeight() > 0) {
                    roomListSource.myCreateFooterView.setPadding(0, (0 - roomListSource.myCreateFooterView.getHeight()), 0, 0);
                }
                ToastUtils.shortToast(roomListSource.getActivity().getString(R.string.hst_netError));
            } else if (msg.what == 2001) {
                // 2001 is also sent directly by the user, product, room-info and delete callbacks;
                // it only shows the toast and leaves the loaders alone.
                ToastUtils.shortToast(roomListSource.getActivity().getString(R.string.hst_netError));
            }
        }
    }


}
