/*
 * A dialog that lists contacts from PhoneInfoUtils.getAllContacts and fills an AddContactsDialog
 * with the one tapped. Contacts are read on a ThreadManager thread and handed to a BaseSoftUtils
 * sorter, which has this dialog as its list listener and reports lists through refreshUserList.
 * data is the list the adapter shows, and tempData keeps the last full, unfiltered result, so a
 * search can narrow data and clearing the search restores it from tempData. show() registers for
 * EventBus events and dismiss() unregisters, so the event handler runs only while the dialog is
 * shown.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.LocalMemberAdapter;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.interfaceclass.BaseSoftUtils;
import com.drabefen.fastmeetingcloud.interfaceclass.CallUserInfoSoftImpl;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.PhoneInfoUtils;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.log.Logger;
import com.drabefen.fastmeetingcloud.util.ThreadManager;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.adaptor.CallUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalContactsDialog extends FullScreenWithStatusBarDialog implements
        BaseSoftUtils.SoftListListener<CallUserInfo>, SearchCallBack, ClearCallBack, View.OnClickListener {

    private AddContactsDialog addContactsDialog;

    @BindView(R.id.local_member_view)
    RecyclerView localMemberView;
    private LocalMemberAdapter localMemberAdapter;
    @BindView(5717)
    SwipeRefreshLayout contactsListRefreshLayout;
    @BindView(R.id.search_view)
    SearchView searchView;//搜索栏
    @BindView(R.id.btn_back)
    Button backButton;

    /**
     * These are the rows the adapter shows, and they may be a search result. They are changed only
     * in place, each time followed by notifyDataSetChanged.
     */
    private List<CallUserInfo> data;
    /**
     * The last full contact list; empty means nothing has been loaded yet.
     */
    private List<CallUserInfo> tempData;
    private BaseSoftUtils<CallUserInfo> onlineUserPresent;
    boolean isLoading = false;//是否处于加载状态

    public LocalContactsDialog(Context context) {
        super(context, ScreenUtils.isPortrait(context));
        setContentView(R.layout.dialog_local_contacts);
        this.context = context;
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        localMemberView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(context.getResources().getDrawable(R.drawable.divider_inset));
        localMemberView.addItemDecoration(divider);
        localMemberView.setNestedScrollingEnabled(false);
        localMemberView.setFocusable(false);
        contactsListRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.toolbarBackgroundColor));
    }

    @Override
    protected void initValues() {
        data = new ArrayList<>();
        tempData = new ArrayList<>();
        localMemberAdapter = new LocalMemberAdapter(context, data);
        onlineUserPresent = new CallUserInfoSoftImpl((Activity) context);
        localMemberView.setAdapter(localMemberAdapter);

    }

    @Override
    protected void initListener() {
        // position indexes data, the list as currently shown, so a tap on a filtered row picks the
        // right contact. With no AddContactsDialog set, a tap does nothing.
        localMemberAdapter.setOnItemClickListener((itemView, position) -> {
            if (null != addContactsDialog) {
                addContactsDialog.setCallUserInfoByEdit(data.get(position));
                dismiss();
            }
        });
        backButton.setOnClickListener(this);
        onlineUserPresent.setListListener(this);
        searchView.setOnClearSearch(this);
        searchView.setOnClickSearch(this);
    }

    public void setAddContactsDialog(AddContactsDialog addContactsDialog) {
        this.addContactsDialog = addContactsDialog;
    }

    @Override
    public void show() {
        super.show();
        EventBus.getDefault().register(this);
        // Loads only while the full list is empty, for example on the first show; later shows
        // redraw the cached rows. A load that found no contacts leaves tempData empty, so the next
        // show reads the contacts again.
        if (null != tempData && tempData.size() <= 0) {
            loadContacts();
        } else {
            localMemberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the search on close and leaving EventBus here pair with the registration in
        // show().
        super.dismiss();
        searchView.clearInput();
        EventBus.getDefault().unregister(this);
    }

    private void loadContacts() {
        isLoading = true;
        // The refresh spinner stays on until refreshUserList turns it off.
        contactsListRefreshLayout.setRefreshing(true);
        ThreadManager.getInstance().execute(getLocalDataTask);
    }

    @Override
    public void refreshUserList(List<CallUserInfo> users, boolean searching) {
        // copy first: users may be the same list as data
        List<CallUserInfo> newUsers = new ArrayList<>(users);
        // Search results leave tempData alone so the full list survives. Only a non-search result
        // replaces it.
        if (!searching) {
            tempData.clear();
            tempData.addAll(newUsers);
        }
        isLoading = false;
        contactsListRefreshLayout.setRefreshing(false);
        // Without the copy above, clearing data when users is data would empty both lists and
        // leave the screen blank.
        data.clear();
        data.addAll(newUsers);
        localMemberAdapter.notifyDataSetChanged();

    }

    @Override
    public void clearAciton() {
        // Restores the full list without reloading. For example, after a search showed 3 of 200
        // contacts, all 200 come back.
        data.clear();
        data.addAll(tempData);
        localMemberAdapter.notifyDataSetChanged();
        AndroidUiHelper.hideKeyBoard(context, searchView);
        searchView.clearFocus();

    }

    @Override
    public void searchAciton(String filter) {
        // The clear icon shows only while there is filter text, but the search itself runs even
        // for an empty filter.
        if (filter.isEmpty()) {
            searchView.setIvClearVisiable(View.INVISIBLE);
        } else {
            searchView.setIvClearVisiable(View.VISIBLE);
        }
        onlineUserPresent.searchAndSortKeywordUsers(filter, 0, true);

    }

    /**
     * Runs on a ThreadManager thread and touches no views itself. The log records whether it is on
     * the main thread.
     */
    private Runnable getLocalDataTask = () -> {
        Logger.info("Dialog", "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()));
        List<CallUserInfo> callUserInfoList =
                PhoneInfoUtils.getAllContacts(context);
        onlineUserPresent.setSortList(callUserInfoList);
        onlineUserPresent.soft();
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseDto baseDto) {
        // ThreadMode.MAIN delivers this on the main thread, so the adapter is refreshed there.
        switch (baseDto.getType()) {
            case BaseDto.GAIN_CONTACTS_SUCCESS:
                // Re-sends the currently shown list as a search result, so tempData keeps the
                // full list.
                refreshUserList(data, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            dismiss();
        }
    }
}
