/*
 * Searches the whole company directory by keyword and shows matches in a RecyclerView. It relies
 * on BaseContactDialog for the selection bar, menus and group creation. The constructor calls
 * initViews, initValues and initListener in that order: values need the views, and listeners need
 * the adapter and softUtils created in initValues. Keyword searches go through softUtils, and
 * results are shown only via refreshUserList calls flagged as search results. The shared select
 * state in InstantMeetingOperation controls whether rows are checkable and what the confirm button
 * does.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ContactAdapter;
import com.drabefen.fastmeetingcloud.base.BaseContactDialog;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.interfaceclass.CompanyUserSoftImpl;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.ContactCollectionUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 在企业通讯录的全部人员中按名字搜索。选人状态下可勾选，确定后建群或呼叫所选的人；
 * 否则点人打开呼叫菜单。
 */
public class SearchDialog extends BaseContactDialog implements SearchCallBack, ClearCallBack {

    private SearchView searchView;
    private RecyclerView memberView;

    public SearchDialog(Activity activity, boolean isCreateGroup) {
        super(activity, isCreateGroup);
        setContentView(R.layout.dialog_search_contact);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        searchView = findViewById(R.id.search_view);
        memberView = findViewById(R.id.recy_search_member);
        // rvUser, selectView, selectNumberView and selectConfimView are inherited fields. They
        // must be assigned here before the base class logic touches them.
        rvUser = findViewById(R.id.rv_user);
        selectView = findViewById(R.id.ll_select_view);
        selectNumberView = findViewById(R.id.tv_user_number);
        selectConfimView = findViewById(R.id.tv_confim);
    }

    @Override
    protected void initValues() {
        // Base initialization runs first. The adapter then starts with an empty list, so nothing
        // appears until a keyword is entered.
        super.initValues();
        memberView.setLayoutManager(new LinearLayoutManager(context));
        contactAdapter = new ContactAdapter(context, new ArrayList<CompanyUserInfo>());
        memberView.setAdapter(contactAdapter);
        softUtils = new CompanyUserSoftImpl(activity);
        // The full company user list from InstantMeetingOperation is the pool that keyword
        // searches run over.
        softUtils.setSortList(InstantMeetingOperation.getInstance().getCompanyUserData());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        selectConfimView.setOnClickListener(this);
        contactAdapter.setOnItemClickListener(this);
        contactAdapter.setOnItemCheckListener(this);
        softUtils.setListListener(this);
        searchView.setOnClickSearch(this);
        searchView.setOnClearSearch(this);
    }

    @Override
    public void searchAciton(String keyWord, boolean isSearch) {
        // The clear icon is visible only while the keyword has text. keyWord must not be null,
        // because isEmpty is called on it directly.
        searchView.setIvClearVisiable(keyWord.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (keyWord.isEmpty()) {
            // An empty keyword does not search. It shows an empty result with isSearchList set to
            // true, so refreshUserList accepts it and clears the rows.
            refreshUserList(new ArrayList<>(), true);
        } else {
            softUtils.searchAndSortKeywordUsers(keyWord, 0, true);
        }
    }

    @Override
    public void clearAciton() {
        // Clearing drops focus and hides the keyboard before emptying the results.
        searchView.clearFocus();
        AndroidUiHelper.hideKeyBoard(context, searchView);
        refreshUserList(new ArrayList<>(), true);
    }

    /**
     * 只显示搜索结果；排序回调（非搜索结果）不显示
     */
    @Override
    public void refreshUserList(List<CompanyUserInfo> list, boolean isSearchList) {
        // Calls where isSearchList is false, such as plain sort results, are ignored, so the list
        // only ever shows keyword matches.
        if (!isSearchList) {
            return;
        }
        contactAdapter.updateData(null, list, list.size());
        // Checkbox mode is re-applied after every data change so new rows match the current select
        // state.
        showSelectView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confim) {
            // The network is checked before any confirm action. When offline, a toast is shown and
            // the dialog stays open.
            if (!NetUtils.isNetworkAvailable()) {
                ToastUtils.shortToast(R.string.hst_network_fail);
            } else if (isCreateGroup) {
                showCreateGroupDialog();
            } else {
                // The selected users come from InstantMeetingOperation. They are posted on
                // EventBus with ROOMLISTACTIVITY_MORE_QUICK_CALL for a subscriber to handle, and
                // then the dialog closes.
                EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_MORE_QUICK_CALL, InstantMeetingOperation.getInstance().getSelectUserData()));
                dismiss();
            }
        }
    }

    @Override
    public void onItemClick(Object data, int position) {
        // In select state, tapping a row opens nothing here; checking is handled through the check
        // listener registered in initListener.
        if (!InstantMeetingOperation.getInstance().getSelectState()) {
            showMenuDialog((CompanyUserInfo) data);
        }
    }

    @Override
    public void onCollectionClick(Object data, int position) {
        // A new helper is created for each tap. Success and failure are ignored, and only
        // completion triggers a redraw.
        ContactCollectionUtils contactCollectionUtils = new ContactCollectionUtils();
        contactCollectionUtils.setOnCollection(new ContactCollectionUtils.OnCollection() {
            @Override
            public void onCollectionSuccess() {
            }

            @Override
            public void onCollectionFail() {
            }

            @Override
            public void onCollectionComplete() {
                // Rows are redrawn while keeping the adapter's current check mode, so the
                // collection change shows without leaving or entering select state.
                contactAdapter.notifyDataSetChanged(contactAdapter.isCheck());
            }
        });
        contactCollectionUtils.collection(null, (CompanyUserInfo) data, activity);
    }

    /**
     * 选人状态下显示勾选框和已选人员栏
     */
    @Override
    protected void showSelectView() {
        if (InstantMeetingOperation.getInstance().getSelectState()) {
            // The cast assumes memberView's parent is a RelativeLayout. The btn_40 bottom margin
            // keeps the selection bar from covering the last rows.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) memberView.getLayoutParams();
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.btn_40);
            memberView.setLayoutParams(layoutParams);
            contactAdapter.notifyDataSetChanged(true);
            // The base class refreshes the selected-user bar and count.
            updateSelectData();
        } else {
            contactAdapter.notifyDataSetChanged(false);
        }
    }

    @Override
    protected void hideSelectView() {
        // Turns checkboxes off and hides the selection bar.
        contactAdapter.notifyDataSetChanged(false);
        selectView.setVisibility(View.GONE);
    }
}
