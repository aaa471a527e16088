/*
 * Entry dialog for the company directory: the root department tree, a header that opens My
 * Collection, and a multi-select bar for calling or creating a group. It is driven by an
 * ISelectUserPresent passed in through setPresenter, which must happen before show() because
 * show() calls presenter.start() and then loads data. The presenter reports back through view
 * methods: refreshContactsData fills the list, showContactDialog opens a department, and
 * showEmptyView marks empty or failed loads. Selection is kept in the InstantMeetingOperation
 * singleton, shared with the ContactDialog and MyCollectionDialog instances opened from here, and
 * dismiss() clears it.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ContactAdapter;
import com.drabefen.fastmeetingcloud.base.BaseContactDialog;
import com.drabefen.fastmeetingcloud.contract.ISelectUserContract;
import com.drabefen.fastmeetingcloud.util.ContactCollectionUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.drabefen.sdk.server.ServerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录入口dialog，集合展示通讯录组织架构树+我的收藏
 */
public class ContactViewDialog extends BaseContactDialog implements ISelectUserContract.ISelectUserView {

    private ISelectUserContract.ISelectUserPresent presenter;
    @BindView(R.id.search_view)
    TextView searchView;

    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.ll_userdata)
    LinearLayout llUserData;
    @BindView(R.id.image_emptyview)
    ImageView emptyImageView;

    @BindView(R.id.tv_show_empty)
    TextView emptyTextView;


    @BindView(R.id.header_title_tv)
    TextView titleTextview;

    @BindView(R.id.tv_remind_tag)
    TextView tvTag;

    @BindView(R.id.tv_limit)
    TextView tvLimit;

    @BindView(R.id.back_imageview)
    ImageView backImageview;

    @BindView(R.id.close_imageview)
    ImageView closeImageview;

    @BindView(R.id.recy_contact)
    RecyclerView recyclerView;

    private List<CompanyUserInfo> notGroupedCompanyUserInfos;
    private List<DepartmentResultDto.SubDepartments> departmentsList;


    public ContactViewDialog(final Activity activity, boolean isCreateGourp) {
        super(activity, ScreenUtils.isPortrait(activity));
        setContentView(R.layout.dialog_contact_view);
        // Set before initViews and the other init steps so they can use the group flag and
        // activity.
        this.isCreateGroup = isCreateGourp;
        this.activity = activity;
        //构造初始化
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void setWindowAnimations() {
        // getWindow() can return null, so the slide-in style is applied only when a window exists.
        if(getWindow()!=null){
            getWindow().setWindowAnimations(R.style.bottom_dialog);
        }
    }

    @Override
    protected void initViews() {
        selectView = findViewById(R.id.ll_select_view);
        selectNumberView = findViewById(R.id.tv_user_number);
        selectConfimView = findViewById(R.id.tv_confim);
        rvUser = findViewById(R.id.rv_user);
    }

    @Override
    protected void initValues() {
        super.initValues();
        // The adapter starts on empty lists; its contents arrive later through updateData in
        // refreshContactsData.
        notGroupedCompanyUserInfos = new ArrayList<>();
        departmentsList = new ArrayList<>();
        contactAdapter = new ContactAdapter(context, notGroupedCompanyUserInfos, departmentsList);
        // Adds a header row; its collection tap opens My Collection through turnToMyCollection,
        // and its group tap does nothing.
        contactAdapter.addHead("HEAD_VIEW_CREAT_GROUP");
        contactAdapter.setOnItemHeadListener(new ContactAdapter.OnItemHeadListener() {

            @Override
            public void onHeadCollectionClick() {
                turnToMyCollection();
            }

            @Override
            public void onHeadGroupClick() {
            }
        });
        contactAdapter.setShowCollection(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(contactAdapter);
        // Checkbox mode is on from the start in this dialog.
        contactAdapter.notifyDataSetChanged(true);
    }

    @Override
    protected void initListener() {
        contactAdapter.setOnItemClickListener(this);
        selectConfimView.setOnClickListener(this);
        contactAdapter.setOnItemCheckListener(this);
        searchView.setOnClickListener(this);
        backImageview.setOnClickListener(this);
        closeImageview.setOnClickListener(this);
        selectView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // 判断是否对接FM服务器，对接了，判断联系人是否登录，没有登录，展示登录失败
        if(ServerManager.getInstance().isCurFMServer() && !PlatformConfig.getInstance().isLoginStatus()){
            showEmptyView(true);
        }else {
            presenter.start();
            // An empty cached company list triggers a network request; otherwise the presenter
            // builds the tree from the cache.
            if(InstantMeetingOperation.getInstance().getCompanyUserData().isEmpty()){
                presenter.requestUserOnlineData();
            }else {
                presenter.initData();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the shared selection on close means the next directory dialog starts with
        // nothing selected.
        presenter.onStop();
        InstantMeetingOperation.getInstance().clearSelectUserData();
    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> departmentsList, List<CompanyUserInfo> userInfos, boolean isNotifyData) {
        //刷新通讯录,判断当前状态,选中已选中人
        InstantMeetingOperation.getInstance().setSelectState(true);
        // The count passed is the total number of cached company users, not the root department's
        // own members.
        contactAdapter.updateData(departmentsList, userInfos, InstantMeetingOperation.getInstance().getCompanyUserData().size());
        contactAdapter.notifyDataSetChanged(true);
        // Lets the presenter recompute the selection bar for the current mode.
        presenter.onSelectUserChange(isCreateGroup);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.my_collection_ll) {
            //跳到收藏列表
            turnToMyCollection();
        } else if (vId == R.id.search_view) {
            //添加搜索功能
            showSearchDialog();
        }else if (vId == R.id.tv_confim) {
            if(NetUtils.isNetworkAvailable()) {
                if (isCreateGroup){
                    showCreateGroupDialog();
                }else {
                    // 呼叫已选中的联系人
                    presenter.onCall(InstantMeetingOperation.getInstance().getSelectUserData(), true);
                    dismiss();
                }
            }else{
                ToastUtils.shortToast(R.string.hst_network_fail);
            }
        }else if(vId == R.id.back_imageview){
            dismiss();
        }else if(vId == R.id.close_imageview){
            showReallyCancelDialog();
        }
    }


    @Override
    public void onItemClick(Object obj, int type) {
        // Only department rows (type 49) react; a tap on a user row does nothing here.
        if (type == 49) {
            DepartmentResultDto.SubDepartments subDepartments = (DepartmentResultDto.SubDepartments) obj;
            presenter.getNextSubDepartments(subDepartments);
        }
    }

    @Override
    public void onCollectionClick(Object obj, int type) {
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
                if (null != contactAdapter) {
                    contactAdapter.notifyDataSetChanged(contactAdapter.isCheck());
                }
            }
        });
        contactCollectionUtils.collection(null, (CompanyUserInfo) obj, activity);
    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> list) {
        // The member count must be set before the dialog opens, because ContactDialog passes
        // getCurrentDepartmentNumber to its adapter on refresh.
        subDepartments.setCurrentDepartmentNumber(InstantMeetingOperation.getInstance().getDepUserNumberByID(subDepartments.getDepId()));
        ContactDialog contactDialog = new ContactDialog(activity, list, subDepartments, isCreateGroup);
        contactDialog.show();
    }

    @Override
    public void refreshUserList(List<CompanyUserInfo> companyUserInfos, boolean isRefresh) {

    }

    @Override
    public void showEmptyView(boolean isError) {
        // The empty state hides both the selection bar and the search box; showSelectView brings
        // the search box back.
        selectView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if(isError){
            // isError picks the failure image and text; otherwise the plain empty-directory image
            // and text are used.
            emptyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.hst_contact_failure));
            emptyTextView.setText(activity.getString(R.string.hst_fail_contacts));
        }else {
            emptyImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.hst_contact_empty));
            emptyTextView.setText(activity.getString(R.string.hst_empty_contacts));
        }
    }

    @Override
    public WeakReference<Activity> getWeakReferenceActivity() {
        // A new weak reference is made on each call, so the presenter never holds the activity
        // strongly through it.
        return new WeakReference<>(activity);
    }

    @Override
    public void dismissSelf() {
        dismiss();
    }

    @Override
    public void showNoPermissDialog() {
        // A single-button notice: the left button is hidden and the right one only closes it.
        new DoubleButtonDialog(getContext())
                .setTitle(context.getString(R.string.hst_login_tip))
                .setRightButtonColor(context.getResources().getColor(R.color.textcolor_f05b5b))
                .setContentData(context.getString(R.string.hst_only_by_chair))
                .setRightButtonText(context.getString(R.string.hst_sure))
                .hideLeftButton()
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).initShow();
    }

    /**
     * 切换到我的收藏页面
     */
    private void turnToMyCollection() {
        // Opens My Collection on top of this dialog with the collected users, carrying the
        // group-creation flag over.
        List<CompanyUserInfo> companyUserInfos = InstantMeetingOperation.getInstance().getCollectionUserData(true);
        MyCollectionDialog myCollectionDialog = new MyCollectionDialog(activity, companyUserInfos, isCreateGroup);
        myCollectionDialog.show();
    }

    @Override
    public void showSelectView(){
        // Restores the list view after an empty state: search shows again and the title comes from
        // the root department, or a fixed title when there is none.
        emptyView.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        if(InstantMeetingOperation.getInstance().getDepartmentData()!=null){
            titleTextview.setText(InstantMeetingOperation.getInstance().getDepartmentData().getDepName());
        }else{
            titleTextview.setText("企业通讯录");
        }
        updateSelectData();
    }

    @Override
    public void setPresenter(ISelectUserContract.ISelectUserPresent presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing here, since this dialog never leaves multi-select mode.
     */
    @Override
    protected void hideSelectView(){

    }

}
