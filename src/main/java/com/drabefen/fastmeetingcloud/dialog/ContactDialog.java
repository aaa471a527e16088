/*
 * Shows one department's sub-departments and members in a list, and opens a nested copy of itself
 * when a sub-department row is tapped. The constructor binds the layout, builds the adapter and
 * softUtils, registers listeners, then calls softUtils.soft(). show() either refreshes at once for
 * an empty member list or hands the list to softUtils, which has this dialog registered as its
 * list listener. Multi-select state lives in the InstantMeetingOperation singleton, which every
 * contact dialog reads. So showSelectView decides from that state whether checkboxes and the
 * selection bar appear. Confirm either opens group creation or posts the selected users on
 * EventBus and closes.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ContactAdapter;
import com.drabefen.fastmeetingcloud.base.BaseContactDialog;
import com.drabefen.fastmeetingcloud.interfaceclass.CompanyUserSoftImpl;
import com.drabefen.fastmeetingcloud.util.ContactCollectionUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录列表弹窗
 */

public class ContactDialog extends BaseContactDialog {

    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.recy_subdepartment_member)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_department_name)
    TextView departmentName;

    @BindView(R.id.iv_search)
    ImageView searchBtn;

    @BindView(R.id.iv_contact_cancel)
    ImageView ivContactBack;

    /**
     * Read only by hideSelectView to decide whether the search icon comes back; starts true and
     * can only be turned off through show(false).
     */
    private boolean isShowSearch = true;

    public ContactDialog(final Activity activity, List<CompanyUserInfo> companyUserInfos,
                         DepartmentResultDto.SubDepartments subDepartments, boolean isCreateGroup) {
        super(activity, isCreateGroup);
        // Both fields must be set before initViews, which reads subDepartments for the title, and
        // before show(), which reads companyUserInfos.
        this.companyUserInfos = companyUserInfos;
        this.subDepartments = subDepartments;
        setContentView(R.layout.dialog_contact_list);
        initViews();
        // initValues must run before initListener: it creates contactAdapter and softUtils, which
        // initListener registers listeners on.
        initValues();
        initListener();
        softUtils.soft();
    }

    @Override
    protected void initViews() {
        rvUser = findViewById(R.id.rv_user);
        selectView = findViewById(R.id.ll_select_view);
        selectNumberView = findViewById(R.id.tv_user_number);
        selectConfimView = findViewById(R.id.tv_confim);
        departmentName.setText(subDepartments.getDepName());
        // Hidden until refreshUserList decides whether there is anything to show.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void initValues() {
        super.initValues();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        contactAdapter = new ContactAdapter(context, new ArrayList<>(), new ArrayList<>());
        recyclerView.setAdapter(contactAdapter);
        softUtils = new CompanyUserSoftImpl(activity);
    }

    @Override
    protected void showSelectView(){
        // The select state is shared, so a dialog opened while another dialog is in multi-select
        // mode opens with checkboxes already on.
        if(InstantMeetingOperation.getInstance().getSelectState()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // Lifts the list's bottom edge by btn_40 before the selection bar is made visible.
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.btn_40);
            recyclerView.setLayoutParams(layoutParams);
            contactAdapter.notifyDataSetChanged(true);
            updateSelectData();
            selectView.setVisibility(View.VISIBLE);
        }else {
            // Only the checkboxes are turned off here; the selection bar's visibility is left as
            // it was.
            contactAdapter.notifyDataSetChanged(false);
        }
    }

    @Override
    protected void hideSelectView(){
        // Turns off checkboxes and hides the selection bar and cancel icon, then restores the
        // search icon only if show(false) has not cleared isShowSearch.
        contactAdapter.notifyDataSetChanged(false);
        selectView.setVisibility(View.GONE);
        ivContactBack.setVisibility(View.GONE);
        if (isShowSearch) {
            searchBtn.setVisibility(View.VISIBLE);
        } else {
            searchBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        selectConfimView.setOnClickListener(this);
        contactAdapter.setOnItemClickListener(this);
        contactAdapter.setOnItemCheckListener(this);
        ivBack.setOnClickListener(this);
        ivContactBack.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        softUtils.setListListener(this);
        selectView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            // Closes only this level; dialogs opened beneath it for parent departments stay open.
            dismiss();
        } else if (vId == R.id.iv_search) {
            showSearchDialog();
        } else if (vId == R.id.iv_contact_cancel) {
            showReallyCancelDialog();
        } else if (vId == R.id.tv_confim) {
            // When offline, a toast is shown and the dialog stays open with the selection kept.
            if (NetUtils.isNetworkAvailable()) {
                if (isCreateGroup) {
                    showCreateGroupDialog();
                } else {
                    // Sends the shared selected-user list as a quick-call event, then closes this
                    // level only.
                    EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_MORE_QUICK_CALL, InstantMeetingOperation.getInstance().getSelectUserData()));
                    dismiss();
                }
            } else {
                ToastUtils.shortToast(R.string.hst_network_fail);
            }
        }
    }


    @Override
    public void onItemClick(Object obj, int type) {
        // Rows of type 48 carry a CompanyUserInfo; any other type is cast to a department below,
        // so a new row type would need its own branch here.
        if (type == 48) {
            if (!InstantMeetingOperation.getInstance().getSelectState()) {
                //非多选状态下,显示联系人操作菜单
                showMenuDialog((CompanyUserInfo) obj);
            }
        } else {
            // Drilling down loads the department's members and user count from the singleton and
            // stacks a new ContactDialog over this one, passing on isCreateGroup.
            DepartmentResultDto.SubDepartments subDepartments = (DepartmentResultDto.SubDepartments) obj;
            List<CompanyUserInfo> companyUserInfos =
                    InstantMeetingOperation.getInstance().queryUserByDepartmentID(subDepartments.getDepId());
            subDepartments.setCurrentDepartmentNumber(InstantMeetingOperation.getInstance().getDepUserNumberByID(subDepartments.getDepId()));
            ContactDialog contactDialog = new ContactDialog(activity, companyUserInfos, subDepartments, isCreateGroup);
            contactDialog.show();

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

                // Redraws the rows after a collection change while keeping the adapter's current
                // checkbox mode.
                contactAdapter.notifyDataSetChanged(contactAdapter.isCheck());

            }
        });
        contactCollectionUtils.collection(null, (CompanyUserInfo) obj, activity);

    }

    @Override
    public void refreshUserList(List<CompanyUserInfo> companyUserInfos, boolean isSort) {
        // The empty view appears only when there are no users and the sub-department list is null;
        // an empty but non-null list still goes to updateData.
        if (companyUserInfos.isEmpty() && subDepartments.getSubDepartments() == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            contactAdapter.updateData(subDepartments.getSubDepartments(), companyUserInfos, subDepartments.getCurrentDepartmentNumber());
        }
        // Runs after every refresh so the checkboxes match the shared select state.
        showSelectView();
    }

    @Override
    public void show() {
        super.show();
        // An empty list skips sorting and is shown straight away as the empty state.
        if (companyUserInfos.isEmpty()) {
            refreshUserList(companyUserInfos, true);
        } else {
            softUtils.setSortList(companyUserInfos);
        }
    }

    public void show(boolean isShowSearch) {
        // show() runs before the flag is updated, so anything it triggers still sees the previous
        // isShowSearch value.
        show();
        if (!isShowSearch) {
            this.isShowSearch = isShowSearch;
        }
    }

}
