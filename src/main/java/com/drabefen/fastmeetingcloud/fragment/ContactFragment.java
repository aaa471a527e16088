/*
 * Shows the company contact directory as a pull-to-refresh RecyclerView of departments and
 * ungrouped users, with a header row that opens the group and collection dialogs. The fragment is
 * the view half of a presenter contract: the presenter arrives through setPresenter and is started
 * in onCreateView, and the fragment asks it for online data on refresh and for subdepartments on
 * department clicks. The presenter calls back into refreshContactsData, showEmptyView,
 * showContactDialog and the other show methods. An observer on InstantMeetingOperation forwards
 * single-user changes to the adapter on the main thread. onDestroyView removes that observer,
 * releases the presenter and unbinds the views, so view callbacks that arrive later find null
 * fields.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ContactAdapter;
import com.drabefen.fastmeetingcloud.contract.IContactContract;
import com.drabefen.fastmeetingcloud.dialog.CallMenuDialog;
import com.drabefen.fastmeetingcloud.dialog.CallOutDialog;
import com.drabefen.fastmeetingcloud.dialog.ContactDialog;
import com.drabefen.fastmeetingcloud.dialog.DialogHelper;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.MyCollectionDialog;
import com.drabefen.fastmeetingcloud.dialog.MyGroupDialog;
import com.drabefen.fastmeetingcloud.dialog.SearchDialog;
import com.drabefen.fastmeetingcloud.presenter.BaseContactPresenterImpl;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.ContactCollectionUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class ContactFragment extends Fragment implements IContactContract.IContactView,ContactAdapter.OnItemClickListener ,View.OnClickListener,OnRefreshListener {


    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.search_view)
    TextView searchView;
    @BindView(R.id.contacts_list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.iv_empty)
    ImageView emptyImageView;
    @BindView(R.id.tv_empty)
    TextView emptyTextView;
    private Unbinder unbinder;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout contactsListRefreshLayout;

    @BindView(R.id.header)
    ClassicsHeader classicsHeader;
    @BindView(R.id.footer)
    ClassicsFooter classicsFooter;

    private ContactAdapter contactAdapter;
    private static final String TAG = "ContactFragment";
    private IContactContract.IContactPresent presenter;
    private List<DepartmentResultDto.SubDepartments> subDepartments;
    private List<CompanyUserInfo> notGroupedCompanyUserInfos;
    private CallOutDialog callOutDialog;
    private Activity activity;

    /**
     * Set on the first refreshContactsData call and never cleared in this class; until it is set,
     * each time the fragment becomes visible onHiddenChanged forces an automatic refresh.
     */
    private boolean dataHasAcquired;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before the init methods touch them, and
        // initValues must create contactAdapter before initListeners attaches listeners to it.
        // presenter.start() is skipped when setPresenter has not yet been called.
        View fragmentView = loadLayout(inflater);
        Logger.info(TAG,"onCreateView");
        unbinder = ButterKnife.bind(this, fragmentView);
        initViews();
        initValues();
        initListeners();
        if (presenter != null) {
            presenter.start();
        }
        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the adapter and dialogs created later receive this
        // Activity; a Context that is not an Activity makes this cast throw ClassCastException.
        activity = (Activity) context;
        Logger.info(TAG,"onAttach");
    }

    protected View loadLayout(LayoutInflater inflater) {
        Logger.info(TAG,"loadLayout");
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_contact, null);
    }

    protected void initViews() {
        Logger.info(TAG,"initViews");
        tvTitle.setText(R.string.hst_contacts);
    }

    protected void initValues() {
        Logger.info(TAG,"initValues");
        notGroupedCompanyUserInfos = new ArrayList<>();
        subDepartments = new ArrayList<>();
        // The adapter starts with these two empty lists; later data reaches it through updateData,
        // not through these fields.
        contactAdapter = new ContactAdapter(activity, notGroupedCompanyUserInfos, subDepartments);
        //给RecycleView添加一个head
        contactAdapter.addHead("HEAD_VIEW_MAIN");
        // The two entries in the header row lead to the group dialog and the collection dialog.
        contactAdapter.setOnItemHeadListener(new ContactAdapter.OnItemHeadListener() {
            @Override
            public void onHeadGroupClick() {
                showGroupDialog();
            }

            @Override
            public void onHeadCollectionClick() {
                turnToMyCollection();
            }

        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(contactAdapter);

        ClassicsHeaderFooterCompat.resetRefreshLogoRightMargin(classicsHeader,classicsFooter);
    }

    protected void initListeners() {
        Logger.info(TAG,"initListeners");
        contactAdapter.setOnItemClickListener(this);
        contactsListRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used, and it routes to onRefresh.
        contactsListRefreshLayout.setEnableLoadMore(false);
        searchView.setOnClickListener(this);

        // Paired with deleteObserver in onDestroyView; without that call the singleton would keep
        // this fragment reachable through the observer.
        InstantMeetingOperation.getInstance().addObserver(userStateObserver);
    }

    private void showSearchDialog() {
        SearchDialog searchDialog = new SearchDialog(activity, false);
        // The whole list is redrawn whenever the search dialog is dismissed.
        searchDialog.setOnDismissListener(dialog -> {
            contactAdapter.notifyDataSetChanged();
        });
        searchDialog.show();
    }

    /**
     * 主界面fragment做显示或隐藏时会调用的方法
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.info(TAG,"onHiddenChanged" + hidden);
        if (hidden) {
            // The presenter's instant listener is registered only while the fragment is visible
            // and removed while it is hidden.
            presenter.unRegisterInstantListener();
        } else {
            presenter.registerInstantListener();
            // Until the first data arrives, showing the fragment undoes any empty view and calls
            // autoRefresh, which reaches onRefresh through the listener.
            if(!dataHasAcquired) {
                contactsListRefreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                contactsListRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> companyUserInfos) {
        // The flag is set before the null check, so a callback that arrives after the view is
        // destroyed still counts as acquired data.
        dataHasAcquired = true;
        // After unbind nulls the bound views, a late presenter callback returns here instead of
        // touching them.
        if(contactsListRefreshLayout == null) {
            return;
        }
        contactsListRefreshLayout.finishRefresh();
        showContactsView();
        // The third argument is the size of the full company user data held by
        // InstantMeetingOperation, not the size of companyUserInfos.
        contactAdapter.updateData(subDepartments, companyUserInfos,
                InstantMeetingOperation.getInstance().getCompanyUserData().size());
        recyclerView.requestLayout();
    }

    @Override
    public void showGroupDialog() {
        MyGroupDialog myGroupDialog = new MyGroupDialog(activity);
        myGroupDialog.setOnDismissListener(dialog -> {
            contactAdapter.notifyDataSetChanged(false);
        });
        myGroupDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                showSearchDialog();
                break;
        }
    }

    @Override
    public void onItemClick(Object clickObject, int itemData) {
        // 48 marks a user item, anything else a department
        if (itemData == 48) {
            // In select state a user click does nothing here; otherwise it opens the call menu for
            // that user.
            if(!InstantMeetingOperation.getInstance().getSelectState()){
                showMenuDialog((CompanyUserInfo) clickObject);
            }
        } else {
            presenter.getNextSubDepartments((DepartmentResultDto.SubDepartments) clickObject);
        }
    }

    @Override
    public void onCollectionClick(Object clickObject, int collectionDate) {
        // Only completion is handled: the adapter redraws and keeps its current check state,
        // whether the collection toggle succeeded or failed.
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
                contactAdapter.notifyDataSetChanged(contactAdapter.isCheck());
            }
        });

        contactCollectionUtils.collection(null, (CompanyUserInfo) clickObject, activity);
    }

    @Override
    public void showMenuDialog(CompanyUserInfo userInfo) {
        if(activity !=null){
            CallMenuDialog callMenuDialog = new CallMenuDialog(activity, userInfo);
            callMenuDialog.show();
            callMenuDialog.setOnDismissListener(dialog -> {
                contactAdapter.notifyDataSetChanged(false);
            });
        }
    }

    @Override
    public void showInviteDialog(ArrayList<CompanyUserInfo> viaSelectedUsers) {
        // The dialog is kept in a field so that dismissInviteDialog can close it later; it
        // receives the presenter to act on the chosen users.
        callOutDialog = new CallOutDialog(activity,presenter);
        callOutDialog.setCallParam(viaSelectedUsers);
        callOutDialog.setOnDismissListener(dialog -> {
            contactAdapter.notifyDataSetChanged(false);
        });
        callOutDialog.show();
    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> contactUserLists) {
        // The passed department object is changed in place, taking its current member count from
        // InstantMeetingOperation by depId before the dialog reads it.
        subDepartments.setCurrentDepartmentNumber(
                InstantMeetingOperation.getInstance().getDepUserNumberByID(subDepartments.getDepId()));
        ContactDialog contactDialog = new ContactDialog(getActivity(), contactUserLists, subDepartments, false);
        contactDialog.setOnDismissListener(dialog -> {
            contactAdapter.notifyDataSetChanged(false);
        });
        contactDialog.show();
    }

    @Override
    public void showEmptyView(int resultCode) {
        // The empty view replaces the list and stops any running refresh; a result code matching
        // neither case keeps the image and text from the previous time.
        emptyView.setVisibility(View.VISIBLE);
        contactsListRefreshLayout.finishRefresh();
        contactsListRefreshLayout.setVisibility(View.GONE);
        switch (resultCode) {
            case 20822: // no permission to view contacts
                emptyImageView.setImageDrawable(getResources().getDrawable(R.drawable.hst_contact_empty));
                emptyTextView.setText(getString(R.string.hst_contact_no_premiss));
                break;
            case BaseContactPresenterImpl.RESULT_EMPTY: // contact list is empty
                emptyImageView.setImageDrawable(getResources().getDrawable(R.drawable.hst_contact_empty));
                emptyTextView.setText(getString(R.string.hst_empty_contacts));
                break;
        }
    }

    @Override
    public void showForceDialog() {
        // Left button: dismiss, show a toast and post an event that exits to the account screen.
        // Right button: ask the presenter to force the login, then dismiss.
        DialogHelper.showForceLoginDialog(activity, new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                dialog.dismiss();
                ToastUtils.shortToast(R.string.hst_loading_relogin);
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT));
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                presenter.forceLoginPaas();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void dismissInviteDialog() {
        if(callOutDialog!=null && callOutDialog.isShowing()){
            callOutDialog.dismiss();
        }
    }

    @Override
    public void showContactsView() {
        emptyView.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        contactsListRefreshLayout.setVisibility(View.VISIBLE);
        // This re-enables refresh and re-attaches the listener each time, which undoes the state
        // showEmptyView left behind.
        contactsListRefreshLayout.setEnabled(true);
        contactsListRefreshLayout.setOnRefreshListener(this);
        // The title is the current department name when department data exists; otherwise it is
        // the default contacts title.
        if (InstantMeetingOperation.getInstance().getDepartmentData() != null) {
            tvTitle.setText(InstantMeetingOperation.getInstance().getDepartmentData().getDepName());
        } else {
            tvTitle.setText(getResources().getString(R.string.hst_contacts));
        }
        contactAdapter.notifyDataSetChanged(false);
    }

    @Override
    public WeakReference<Activity> getWeakReferenceActivity() {
        // Each call wraps a new reference; getActivity() returns null once the fragment is
        // detached, so the reference may hold null.
        return new WeakReference<>(getActivity());
    }

    @Override
    public void setPresenter(IContactContract.IContactPresent presenter) {
        Logger.info(TAG,"setPresenter");
        this.presenter = presenter;
    }

    /**
     * Observable.update can run on any thread, so the adapter change is posted to the main thread.
     * Arguments that are not CompanyUserInfo are ignored.
     */
    private Observer userStateObserver = new Observer() {

        @Override
        public void update(Observable o, final Object arg) {
            if (arg instanceof CompanyUserInfo) {
                HandlerUtils.postToMain(() -> contactAdapter.updateItem((CompanyUserInfo) arg));
            }
        }
    };

    @Override
    public void onDestroy() {
        Logger.info(TAG,"onDestroy");
        super.onDestroy();
    }

    private void turnToMyCollection() {
        List<CompanyUserInfo> collectionData = InstantMeetingOperation.getInstance().getCollectionUserData(true);
        MyCollectionDialog myCollectionDialog = new MyCollectionDialog(activity, collectionData, false);
        myCollectionDialog.setOnDismissListener(dialog -> {
            contactAdapter.notifyDataSetChanged();
        });
        myCollectionDialog.show();

    }

    @Override
    public void onDestroyView() {
        Logger.info(TAG,"onDestroyView");
        super.onDestroyView();
        // The observer is removed first so no more item updates get posted. unbind nulls the bound
        // views, and a second unbind throws IllegalStateException.
        InstantMeetingOperation.getInstance().deleteObserver(userStateObserver);
        if(presenter!= null) {
            presenter.releaseAll();
        }
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh finishes at once so the spinner does not stay up waiting for a
        // presenter reply.
        if(NetUtils.isNetworkAvailable()){
            presenter.requestUserOnlineData();
        }else {
            ToastUtils.shortToast(R.string.hst_network_fail);
            contactsListRefreshLayout.finishRefresh();
        }
    }
}
