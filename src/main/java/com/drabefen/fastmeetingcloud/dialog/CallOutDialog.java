/*
 * Outgoing-call screen. After construction the caller supplies the callee list through
 * setCallParam. Hanging up, by button or by back key, asks the presenter to cancel the call and
 * then dismisses at once, without waiting for a listener as the incoming screen does.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IContactContract;
import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.ArrayList;

/**
 * 呼叫中界面：显示被呼叫的人，取消呼叫或按返回键时交给 Presenter 取消。
 */
public class CallOutDialog extends FullScreenWithStatusBarDialog {

    private final IContactContract.IContactPresent presenter;
    private TextView callNamesTextView;

    public CallOutDialog(Activity activity, IContactContract.IContactPresent presenter) {
        super(activity, true);
        this.presenter = presenter;
        setContentView(R.layout.dialog_call_out);
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        callNamesTextView = findViewById(R.id.tv_call_names);
    }

    /**
     * Names arrive later through setCallParam, so nothing is filled in here.
     */
    @Override
    protected void initValues() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_hang_up).setOnClickListener(v -> hangUp());
    }

    /**
     * 被呼叫的人，名字以顿号隔开
     */
    public void setCallParam(ArrayList<CompanyUserInfo> users) {
        // Example: users named A, B and C produce "A、B、C"; an empty list clears the text.
        StringBuilder names = new StringBuilder();
        for (CompanyUserInfo user : users) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(user.getDisplayName());
        }
        callNamesTextView.setText(names);
    }

    private void hangUp() {
        // The presenter is told first, so the cancel request goes out before the dialog
        // disappears.
        presenter.cancelCall();
        dismiss();
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }
}
