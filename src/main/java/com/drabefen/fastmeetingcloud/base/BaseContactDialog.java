/*
 * Serves as the base for full-screen contact pickers, whose selected users live in the
 * InstantMeetingOperation singleton rather than in the dialog. A horizontal strip shows the chosen
 * users; tapping one removes it from both the strip and the shared selection, then redraws the
 * contact list. updateSelectData recolours the count and enables the confirm view by mode:
 * creating a group needs at least two users, any other use at least one. The dialog is registered
 * with EventBus from show until dismiss and closes itself on group and quick-call events.
 * Subclasses supply the views and the hide and show behaviour of the selection bar.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ContactAdapter;
import com.drabefen.fastmeetingcloud.adapter.ContactViewUserAdapter;
import com.drabefen.fastmeetingcloud.dialog.CallMenuDialog;
import com.drabefen.fastmeetingcloud.dialog.ContactViewDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.EditTextDialog;
import com.drabefen.fastmeetingcloud.dialog.FullScreenWithStatusBarDialog;
import com.drabefen.fastmeetingcloud.dialog.SearchDialog;
import com.drabefen.fastmeetingcloud.interfaceclass.BaseSoftUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must assign rvUser before initValues runs and contactAdapter before any list refresh,
 * since both are used here without null checks.
 */
public abstract class BaseContactDialog extends FullScreenWithStatusBarDialog implements ContactAdapter.OnItemClickListener, View.OnClickListener, ContactAdapter.OnItemCheckListener, BaseSoftUtils.SoftListListener<CompanyUserInfo> {

    protected Activity activity;
    protected RecyclerView rvUser;
    protected DepartmentResultDto.SubDepartments subDepartments;
    protected List<CompanyUserInfo> companyUserInfos;
    protected ContactAdapter contactAdapter;
    protected ContactViewUserAdapter contactViewUserAdapter;
    protected BaseSoftUtils<CompanyUserInfo> softUtils;
    /**
     * updateSelectData does nothing until all three selection views have been assigned.
     */
    protected LinearLayout selectView;
    protected TextView selectNumberView;
    protected TextView selectConfimView;
    /**
     * Picks the confirm threshold, limits which events close the dialog, and is passed on to
     * SearchDialog.
     */
    protected boolean isCreateGroup;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public BaseContactDialog(Activity context, boolean isCreateGroup) {
        // The orientation is read once at construction and passed to the full-screen base.
        super(context, ScreenUtils.isPortrait(context));
        this.activity = context;
        this.isCreateGroup = isCreateGroup;
    }

    @Override
    protected void initValues() {
        this.initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        rvUser.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        contactViewUserAdapter = new ContactViewUserAdapter();
        // A tapped chip leaves both the strip adapter and the shared selection, and the list is
        // redrawn in its current check mode so the user's checkbox clears.
        contactViewUserAdapter.setOnItemClickListener((userInfo, position) -> {
            contactViewUserAdapter.remove(userInfo);
            InstantMeetingOperation.getInstance().removeSelectUserData((CompanyUserInfo) userInfo);
            contactAdapter.notifyDataSetChanged(contactAdapter.isCheck());
        });
        rvUser.setAdapter(contactViewUserAdapter);
    }

    /**
     * 显示二次关闭对话框
     */
    protected void showReallyCancelDialog() {
        // With nothing selected the dialog closes at once; otherwise the user must confirm losing
        // the selection.
        if (InstantMeetingOperation.getInstance().getSelectUserData().isEmpty()) {
            InstantMeetingOperation.getInstance().clearSelectUserData();
            EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_CLOSE_CREATE_GROUP));
            dismiss();
        } else {
            new DoubleButtonDialog(context).setTitle(context.getString(R.string.hst_warn))
                    .setContentData(context.getString(R.string.contact_create_group_cancel))
                    .setLeftButtonText(context.getString(R.string.hst_cancel))
                    .setRightButtonText(context.getString(R.string.hst_sure))
                    .setLeftButtonColor(context.getResources().getColor(R.color.textcolor_28282d))
                    .setRightButtonColor(context.getResources().getColor(R.color.textcolor_3290f6))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // Dismissing first unregisters this dialog from EventBus, so the close
                            // event posted below reaches only other subscribers.
                            BaseContactDialog.this.dismiss();
                            InstantMeetingOperation.getInstance().clearSelectUserData();
                            EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_CLOSE_CREATE_GROUP));
                            dialog.dismiss();
                        }
                    }).initShow();
        }
    }

    protected abstract void hideSelectView();

    protected abstract void showSelectView();

    /**
     * 显示建组弹出框
     */
    protected void showCreateGroupDialog() {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }

        // A group needs at least two selected users. Example: one selected shows the "more by two"
        // toast, and no name dialog opens.
        if (InstantMeetingOperation.getInstance().getSelectUserData().size() <= 1) {
            ToastUtils.shortToast(R.string.hst_more_by_two);
        } else {
            EditTextDialog dialog = new EditTextDialog(getContext());
            dialog.setOnClickListener(new EditTextDialog.IOnClickListener() {
                @Override
                public void leftButtonClick(EditTextDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void rightButtonClick(EditTextDialog dialog) {
                    // The name is rejected when empty or containing emoji or special characters;
                    // otherwise it is posted with the create request and selection mode is turned
                    // off.
                    if (dialog.getContent().isEmpty()) {
                        ToastUtils.shortToast(R.string.hst_group_empty);
                    } else if (StringUtils.containsEmoji(dialog.getContent()) || StringUtils.isConSpeCharacters(dialog.getContent())) {
                        ToastUtils.shortToast(R.string.hst_right_group_name);
                    } else {
                        EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_CREATE_GROUP_REQUEST, dialog.getContent()));
                        BaseContactDialog.this.dismiss();
                        // Turning selection state off makes onWindowFocusChanged hide the
                        // selection bar instead of refreshing it.
                        InstantMeetingOperation.getInstance().setSelectState(false);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 显示搜索对话框
     */
    protected void showSearchDialog() {
        SearchDialog dialog = new SearchDialog(activity, isCreateGroup);
        // The contact list is redrawn when the search dialog closes.
        dialog.setOnDismissListener(dialog1 -> contactAdapter.notifyDataSetChanged());
        dialog.show();
    }

    /**
     * 显示底部弹出菜单
     *
     * @param companyUserInfo CompanyUserInfo
     */
    protected void showMenuDialog(CompanyUserInfo companyUserInfo) {
        CallMenuDialog callMenuDialog = new CallMenuDialog(activity, companyUserInfo);
        callMenuDialog.show();
        // The listener is set after show; closing the menu redraws the list with check mode off.
        callMenuDialog.setOnDismissListener(dialog -> contactAdapter.notifyDataSetChanged(false));
    }


    /**
     * 获取选中的名字
     *
     * @param selectList ArrayList<CompanyUserInfo>
     * @return String
     */
    protected String getSelectName(ArrayList<CompanyUserInfo> selectList) {
        // Each name is followed by "; ", so the result keeps a trailing separator. Example: A and
        // B give "A; B; ", and an empty list gives "".
        StringBuilder selectName = new StringBuilder();
        for (CompanyUserInfo companyUserInfo : selectList) {
            selectName.append(companyUserInfo.getDisplayName()).append("; ");
        }
        return selectName.toString();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, selection mode refreshes the bar and list from the shared data; with
        // selection off, the bar is hidden.
        if (hasFocus) {
            if (InstantMeetingOperation.getInstance().getSelectState()) {
                this.updateSelectData();
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
            } else {
                hideSelectView();
            }
        }
    }


    @Override
    public void onCheckChange() {
        updateSelectData();
    }

    protected void updateSelectData() {
        if (selectView != null && selectNumberView != null && selectConfimView != null) {
            ArrayList<CompanyUserInfo> userList = InstantMeetingOperation.getInstance().getSelectUserData();
            // The count turns to the warning colour at 100 users or more. Example: 99 keeps the
            // normal colour and 100 switches.
            if (userList.size() < 100) {
                selectNumberView.setTextColor(activity.getResources().getColor(R.color.textcolor_3290f6));
            } else {
                selectNumberView.setTextColor(activity.getResources().getColor(R.color.textcolor_ff9595));
            }
            // Example: in create-group mode, one user leaves confirm disabled and two enable it;
            // in other modes one user is enough.
            if (isCreateGroup) {
                if (userList.size() < 2) {
                    selectConfimView.setTextColor(activity.getResources().getColor(R.color.textcolor_a1a3a8));
                    selectConfimView.setEnabled(false);
                } else {
                    selectConfimView.setTextColor(activity.getResources().getColor(R.color.textcolor_3290f6));
                    selectConfimView.setEnabled(true);
                }
            } else {
                if (userList.size() < 1) {
                    selectConfimView.setTextColor(activity.getResources().getColor(R.color.textcolor_a1a3a8));
                    selectConfimView.setEnabled(false);
                } else {
                    selectConfimView.setTextColor(activity.getResources().getColor(R.color.textcolor_3290f6));
                    selectConfimView.setEnabled(true);
                }
            }
            selectView.setVisibility(View.VISIBLE);
            // The count is concatenated into a String so the setText(CharSequence) overload is
            // used; an int would be read as a resource id.
            selectNumberView.setText("" + userList.size());
            contactViewUserAdapter.setDate(userList);
        }
    }

    @Override
    public void show() {
        super.show();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guarded because dismiss can run more than once, for example from runOnMain and from the
        // dialog's own close paths.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so dismiss runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runOnMain(BaseDto dto) {
        switch (dto.getType()) {
            // Group success and group close events dismiss only create-group dialogs.
            case BaseDto.ROOMLISTACTIVITY_CREATE_GROUP_SUCCESS:
            case BaseDto.ROOMLISTACTIVITY_CLOSE_CREATE_GROUP:
                if (isCreateGroup) {
                    dismiss();
                }
                break;
            case BaseDto.ROOMLISTACTIVITY_MORE_QUICK_CALL:
                // A quick-call event closes every contact dialog except a ContactViewDialog.
                if (!(this instanceof ContactViewDialog)) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
