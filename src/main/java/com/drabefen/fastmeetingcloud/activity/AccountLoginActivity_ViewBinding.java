/*
 * Wires AccountLoginActivity's view fields to views in its layout and attaches the one click
 * handler. The constructor looks up each view by id under a root view, casts it to the field's
 * type and assigns it to the activity. It keeps the verify-code view separately so unbind can
 * detach its listener. unbind clears every field and the listener and may run only once per
 * binding.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class AccountLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the already-unbound marker.
     */
    private AccountLoginActivity target;

    /**
     * Kept only so unbind can remove the click listener after target's fields are cleared.
     */
    private View tvGetVerifyCodeView;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content
     * hierarchy can be found.
     */
    public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: a missing id or wrong view type throws an IllegalStateException
     * naming the quoted field, so the layout must contain every id listed here.
     */
    public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
        this.target = target;

        View view;
        target.llAccountId = Utils.findRequiredViewAsType(source, R.id.ll_account_id, "field 'llAccountId'", LinearLayout.class);
        target.llAccountPass = Utils.findRequiredViewAsType(source, R.id.ll_account_pass, "field 'llAccountPass'", LinearLayout.class);
        target.llPhoneId = Utils.findRequiredViewAsType(source, R.id.ll_phone_id, "field 'llPhoneId'", LinearLayout.class);
        target.llPhonePass = Utils.findRequiredViewAsType(source, R.id.ll_phone_pass, "field 'llPhonePass'", LinearLayout.class);
        target.viewAccountPass = Utils.findRequiredView(source, R.id.v_account_pass, "field 'viewAccountPass'");
        target.viewAccountId = Utils.findRequiredView(source, R.id.v_account_id, "field 'viewAccountId'");
        target.viewPhonePass = Utils.findRequiredView(source, R.id.v_phone_pass, "field 'viewPhonePass'");
        target.viewPhoneId = Utils.findRequiredView(source, R.id.v_phone_id, "field 'viewPhoneId'");
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.edtTxtUsername = Utils.findRequiredViewAsType(source, R.id.edtTxt_account, "field 'edtTxtUsername'", EditText.class);
        target.edtTxtPassword = Utils.findRequiredViewAsType(source, R.id.edtTxt_password, "field 'edtTxtPassword'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvForgetPwdAccount = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_account, "field 'tvForgetPwdAccount'", TextView.class);
        target.ibQQLogin = Utils.findRequiredViewAsType(source, R.id.ib_qq_login, "field 'ibQQLogin'", ImageButton.class);
        target.ibWXLogin = Utils.findRequiredViewAsType(source, R.id.ib_wx_login, "field 'ibWXLogin'", ImageButton.class);
        target.btnApplyAccount = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnApplyAccount'", Button.class);
        target.otherWayLoginContainer = Utils.findRequiredViewAsType(source, R.id.other_login_container, "field 'otherWayLoginContainer'", LinearLayout.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_title_setting, "field 'ivSetting'", ImageView.class);
        target.linearAccount = Utils.findRequiredViewAsType(source, R.id.linearAccount, "field 'linearAccount'", LinearLayout.class);
        target.linearPhone = Utils.findRequiredViewAsType(source, R.id.linearPhone, "field 'linearPhone'", LinearLayout.class);
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
        // The view is looked up once and used for two things, the typed field and the click
        // handler, so its description names both.
        view = Utils.findRequiredView(source, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode' and method 'onGetVerifyCodeClick'");
        target.tvGetVerifyCode = Utils.castView(view, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode'", TextView.class);
        tvGetVerifyCodeView = view;
        // The debouncing listener ignores a second click that arrives before the first has
        // finished dispatching, so a quick double tap calls onGetVerifyCodeClick only once. The
        // anonymous listener captures target, which is why unbind must clear it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGetVerifyCodeClick(clicked);
            }
        });
        target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edtVerifyCode, "field 'edtVerifyCode'", EditText.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        target.tvNoSelect = Utils.findRequiredViewAsType(source, R.id.tv_no_select, "field 'tvNoSelect'", TextView.class);
        target.ivVideoCustomer = Utils.findRequiredViewAsType(source, R.id.iv_video_customer, "field 'ivVideoCustomer'", ImageView.class);
    }

    @Override
    public void unbind() {
        AccountLoginActivity target = this.target;
        // A second unbind call fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the object cannot be reused even if a later step throws.
        this.target = null;
        target.llAccountId = null;
        target.llAccountPass = null;
        target.llPhoneId = null;
        target.llPhonePass = null;
        target.viewAccountPass = null;
        target.viewAccountId = null;
        target.viewPhonePass = null;
        target.viewPhoneId = null;
        target.btnBack = null;
        target.edtTxtUsername = null;
        target.edtTxtPassword = null;
        target.btnLogin = null;
        target.tvForgetPwdAccount = null;
        target.ibQQLogin = null;
        target.ibWXLogin = null;
        target.btnApplyAccount = null;
        target.otherWayLoginContainer = null;
        target.ivSetting = null;
        target.linearAccount = null;
        target.linearPhone = null;
        target.edtPhoneNumber = null;
        target.tvGetVerifyCode = null;
        target.edtVerifyCode = null;
        target.tvSelect = null;
        target.tvNoSelect = null;
        target.ivVideoCustomer = null;

        // Removing the listener drops its captured reference to the activity, so the view no
        // longer keeps a destroyed activity reachable.
        tvGetVerifyCodeView.setOnClickListener(null);
        tvGetVerifyCodeView = null;
    }
}
