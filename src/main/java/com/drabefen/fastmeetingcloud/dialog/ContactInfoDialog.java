/*
 * Full-screen detail view for one CallUserInfo, with buttons to save it to the phone's contacts,
 * start a phone meeting, edit it, or go back. Calling and editing are handed to the presenter with
 * the stored callUserInfo, so setCallUserInfo must be called before those buttons are used. Saving
 * needs the WRITE_CONTACTS permission and goes through a confirmation dialog built once in
 * initValues. The shared preference "remind_tip" decides whether that prompt appears: when it is
 * true, saving happens without asking.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IPhoneMeetingContract;
import com.drabefen.fastmeetingcloud.util.PhoneInfoUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.adaptor.CallUserInfo;
import com.drabefen.manager.util.ShareUtil;

/**
 * 联系人详情
 */
public class ContactInfoDialog extends FullScreenWithStatusBarDialog implements View.OnClickListener {

    @BindView(R.id.tv_name)
    TextView nameTextView;
    @BindView(R.id.tv_phone)
    TextView phoneTextView;
    @BindView(R.id.tv_email)
    TextView emailTextView;
    @BindView(R.id.tv_rank)
    TextView rankTextView;
    @BindView(R.id.tv_company)
    TextView inputCompanyTextView;
    @BindView(R.id.tv_address)
    TextView addressTextView;

    @BindView(R.id.btn_back)
    Button backButton;

    @BindView(R.id.tv_save_phone_book)
    TextView savePhoneBookTextView;
    @BindView(R.id.tv_open_phone_meeting)
    TextView openPhoneMeetingTextView;
    @BindView(R.id.tv_edit)
    TextView editTextView;
    private IPhoneMeetingContract.IPhoneMeetingPresenter presenter;
    private CallUserInfo callUserInfo;
    private DoubleButtonDialog saveUserToPhoneBook;

    public ContactInfoDialog(Context context, IPhoneMeetingContract.IPhoneMeetingPresenter presenter) {
        super(context, ScreenUtils.isPortrait(context));
        setContentView(R.layout.dialog_contact_info);
        this.presenter = presenter;
        // Stored before initValues, which uses context to build the confirmation dialog's texts
        // and colours.
        this.context = context;
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        // 保存到手机通讯录提示弹窗
        saveUserToPhoneBook = DoubleButtonDialog.initInstance(context)
                .setTitle(context.getString(R.string.hst_login_tip))
                .setContentData(context.getString(R.string.hst_save_phone_book))
                .setLeftButtonText(context.getString(R.string.hst_cancel))
                .setRightButtonText(context.getString(R.string.hst_sure))
                .setLeftButtonColor(context.getResources().getColor(R.color.textcolor_28282d))
                .setRightButtonColor(context.getResources().getColor(R.color.textcolor_3290f6))
                .setCancelViewVisibility(View.VISIBLE);
        // The checkbox and the "remind_tip" preference are flipped together so they stay in step;
        // a ticked box means the next save skips the prompt.
        saveUserToPhoneBook.setCheckListener(v -> {
            if (saveUserToPhoneBook.isCheck()) {
                saveUserToPhoneBook.setCheckState(false);
                ShareUtil.setShare(context, "remind_tip", false);
            } else {
                saveUserToPhoneBook.setCheckState(true);
                ShareUtil.setShare(context, "remind_tip", true);
            }
        }).setListener(new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                // With the check view shown, as set above, cancelling resets "remind_tip" to
                // false, so a ticked box only counts when the user confirms.
                if (saveUserToPhoneBook.getCancelViewVisibility()) {
                    ShareUtil.setShare(context, "remind_tip", false);
                }
                saveUserToPhoneBook.dismiss();
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                // Confirming saves the contact; "remind_tip" keeps whatever the checkbox last set.
                savePhoneBook();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initListener() {
        savePhoneBookTextView.setOnClickListener(this);
        openPhoneMeetingTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editTextView.setOnClickListener(this);
    }

    /**
     * Keeps the user for later actions and fills the six text fields from it; a null argument
     * would throw here.
     */
    public void setCallUserInfo(CallUserInfo callUserInfo) {
        this.callUserInfo = callUserInfo;
        nameTextView.setText(callUserInfo.userNickname);
        phoneTextView.setText(callUserInfo.userPhoneNumber);
        emailTextView.setText(callUserInfo.email);
        rankTextView.setText(callUserInfo.rank);
        inputCompanyTextView.setText(callUserInfo.company);
        addressTextView.setText(callUserInfo.address);
    }

    /**
     * 保存联系人到手机通讯录
     */
    private void savePhoneBook(){
        // 保存到手机通讯录
        if(PhoneInfoUtils.addContact(context, callUserInfo)){
            // PhoneInfoUtils.addContact reports success as a boolean, which picks the toast text.
            ToastUtils.shortToast(context.getString(R.string.hst_save_success));
        }else {
            ToastUtils.shortToast(context.getString(R.string.hst_save_fail));
        }
    }

    /**
     * 传出联系人信息，调用手机会议拨打电话
     */
    private void callPhoneMeeting(){
        // 调用手机会议拨打电话
        presenter.onCall(callUserInfo);
    }

    /**
     * 编辑联系人信息
     */
    private void editInfo() {
        // Editing is left entirely to the presenter; this dialog stays open.
        presenter.onEditContactInfo(callUserInfo);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save_phone_book) {
            // 保存联系人到手机通讯录,先检查权限,再判断是否需要弹出提示
            if(presenter.checkPermissions("android.permission.WRITE_CONTACTS")){
                // The preference defaults to false, so the prompt shows until the user ticks the
                // box and confirms once.
                if(!ShareUtil.getBoolean(context, "remind_tip", false)){
                    saveUserToPhoneBook.initShow();
                }else {
                    savePhoneBook();
                }
            }else {
                //保存联系人之前检查权限，没有该权限先请求权限
                presenter.requestPermissions("android.permission.WRITE_CONTACTS", 1001);
            }
        } else if (id == R.id.tv_open_phone_meeting) {
            //开会议
            callPhoneMeeting();
        } else if (id == R.id.tv_edit) {
            //编辑
            editInfo();
        } else if (id == R.id.btn_back) {
            dismiss();
        }
    }

}
