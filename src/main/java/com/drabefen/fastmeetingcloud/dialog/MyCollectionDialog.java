/*
 * Shows the user's collected contacts in a list with an empty-state panel, reusing the
 * contact-selection behaviour of BaseContactDialog. The constructor sets the layout, then runs
 * initViews, initValues and initListener in that order, and only then calls softUtils.soft(), so
 * the sorter created in initValues already has this dialog registered as its list listener.
 * refreshUserList replaces the adapter data with a given list and switches between the empty panel
 * and the list. Tapping a contact opens a call menu, the collection toggle goes through
 * ContactCollectionUtils, and confirming a selection either opens group creation or posts the
 * selected users on EventBus.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionDialog extends BaseContactDialog {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.btn_contact_cancel)
    ImageView contactCancelBtn;

    @BindView(R.id.ll_empty)
    LinearLayout emptyView;

    @BindView(R.id.recy_collection_member)
    RecyclerView collectionMemberView;

    /**
     * The list handed in by the caller; it goes to the sorter only when non-null and non-empty,
     * and the adapter itself starts empty.
     */
    private List<CompanyUserInfo> myCollectionList;
    private ContactAdapter myCollectionAdapter;

    /**
     * onClick reads isCreateGroup back to choose between opening group creation and posting the
     * selection.
     */
    public MyCollectionDialog(Activity activity, List<CompanyUserInfo> myCollectionList, boolean isCreateGroup) {
        super(activity, isCreateGroup);
        this.setContentView(R.layout.dialog_my_collection);
        this.myCollectionList = myCollectionList;
        initViews();
        initValues();
        initListener();
        // Called after initListener so the listener set on the sorter is in place; it runs even
        // when no list was passed to setSortList.
        softUtils.soft();
    }

    @Override
    protected void initViews() {
        // These four views are base-class fields used by the selection bar logic; they are looked
        // up in the layout set just before.
        rvUser = findViewById(R.id.rv_user);
        selectView = findViewById(R.id.ll_select_view);
        selectNumberView = findViewById(R.id.tv_user_number);
        selectConfimView = findViewById(R.id.tv_confim);
        // Hidden at first; initValues shows it again when the passed list is null or empty, and
        // refreshUserList toggles it afterwards.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void initValues() {
        super.initValues();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        collectionMemberView.setLayoutManager(manager);
        // Starts with an empty list; rows only appear once refreshUserList calls updateData.
        myCollectionAdapter = new ContactAdapter(context, new ArrayList<CompanyUserInfo>());
        collectionMemberView.setAdapter(myCollectionAdapter);
        // The sorter is created after super.initValues(), so this instance is the one that
        // initListener and the constructor use.
        softUtils = new CompanyUserSoftImpl(activity);
        if(myCollectionList != null && !myCollectionList.isEmpty()){
            softUtils.setSortList(myCollectionList);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        myCollectionAdapter.setOnItemClickListener(this);
        contactCancelBtn.setOnClickListener(this);
        selectConfimView.setOnClickListener(this);
        myCollectionAdapter.setOnItemCheckListener(this);
        softUtils.setListListener(this);
        selectView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.btn_contact_cancel:
                showReallyCancelDialog();
                break;
            case R.id.tv_confim:
                // The network is checked before either path; without it only a toast is shown and
                // the dialog stays open.
                if(NetUtils.isNetworkAvailable()){
                    if(isCreateGroup){
                        showCreateGroupDialog();
                    }else {
                        // Sends the currently selected users, read from the shared
                        // InstantMeetingOperation state, to subscribers of this event type, then
                        // closes.
                        EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_MORE_QUICK_CALL, InstantMeetingOperation.getInstance().getSelectUserData()));
                        dismiss();
                    }
                }else{
                    ToastUtils.shortToast(R.string.hst_network_fail);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object data, int position) {
        // The tapped row's data is cast to CompanyUserInfo, so the adapter must deliver that type.
        CallMenuDialog dialog = new CallMenuDialog(activity,(CompanyUserInfo) data);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Redraws in non-check mode after the call menu closes.
                myCollectionAdapter.notifyDataSetChanged(false);
            }
        });
    }

    @Override
    public void onCollectionClick(Object data, int position) {
        ContactCollectionUtils contactCollectionUtils = new ContactCollectionUtils();
        contactCollectionUtils.setOnCollection(new ContactCollectionUtils.OnCollection() {
            @Override
            public void onCollectionComplete() {
                if(myCollectionAdapter != null) {
                    // Redraws with the adapter's current check mode, so an ongoing selection keeps
                    // its checkboxes after a collection toggle.
                    myCollectionAdapter.notifyDataSetChanged(myCollectionAdapter.isCheck());
                }
            }

            @Override
            public void onCollectionFail() {

            }

            @Override
            public void onCollectionSuccess() {

            }
        });
        // The first argument is passed as null; only the contact and the activity are supplied.
        contactCollectionUtils.collection(null,(CompanyUserInfo) data,activity);
    }

    /**
     * 显示选择框
     */
    @Override
    protected void showSelectView() {
        // The selection state lives in the InstantMeetingOperation singleton, not in this dialog.
        if(InstantMeetingOperation.getInstance().getSelectState()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectionMemberView.getLayoutParams();
            // Adds a bottom margin the size of R.dimen.btn_40 so the selection bar shown below
            // does not cover the last rows.
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.btn_40);
            collectionMemberView.setLayoutParams(layoutParams);
            myCollectionAdapter.notifyDataSetChanged(true);
            updateSelectData();
            selectView.setVisibility(View.VISIBLE);
        }else {
            myCollectionAdapter.notifyDataSetChanged(false);
        }
    }

    @Override
    protected void hideSelectView() {
        // Leaves selection mode: back arrow shown again and the cancel button hidden along with
        // the bar.
        myCollectionAdapter.notifyDataSetChanged(false);
        selectView.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        contactCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void refreshUserList(List<CompanyUserInfo> userList,boolean isNeedAll) {
        // userList must not be null since size() and isEmpty() are called on it; isNeedAll is not
        // used here.
        myCollectionAdapter.updateData(null, userList, userList.size());
        if(userList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            collectionMemberView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            collectionMemberView.setVisibility(View.VISIBLE);
            // Re-applies the selection state after new data, so the bar and checkboxes match
            // InstantMeetingOperation's select flag.
            showSelectView();
        }
    }

}
