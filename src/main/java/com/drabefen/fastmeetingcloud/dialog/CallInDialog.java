/*
 * Incoming-call screen built on the full-screen base. The constructor inflates the layout, then
 * fills in the caller's name and wires the buttons, in that order, because initValues and
 * initListener use the views found by initViews. Refuse and answer are forwarded to the listener
 * set through setWayChangeListener; if none is set, either button just closes the dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.beans.CompanyUserInfo;

/**
 * 来电界面：显示呼叫人，拒绝、接听交给 CallWayChangeListener，由调用方关闭。
 * 返回键按拒绝处理。
 */
public class CallInDialog extends FullScreenWithStatusBarDialog {

    private final CompanyUserInfo caller;
    private TextView callNameTextView;
    private CallWayChangeListener wayChangeListener;

    public CallInDialog(Activity activity, CompanyUserInfo caller) {
        // true selects the portrait setup, which keeps a visible status bar.
        super(activity, true);
        this.caller = caller;
        setContentView(R.layout.dialog_call_in);
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        callNameTextView = findViewById(R.id.tv_call_name);
    }

    @Override
    protected void initValues() {
        // A null caller leaves the name empty until setCallName supplies one.
        if (caller != null) {
            callNameTextView.setText(caller.getDisplayName());
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_refuse).setOnClickListener(v -> refuse());
        findViewById(R.id.btn_answer).setOnClickListener(v -> {
            if (wayChangeListener != null) {
                wayChangeListener.answer();
            } else {
                dismiss();
            }
        });
    }

    public void setCallName(String callName) {
        callNameTextView.setText(callName);
    }

    public void setWayChangeListener(CallWayChangeListener wayChangeListener) {
        this.wayChangeListener = wayChangeListener;
    }

    private void refuse() {
        if (wayChangeListener != null) {
            wayChangeListener.refuse();
        } else {
            dismiss();
        }
    }

    /**
     * Back goes through the same path as the refuse button, so while a listener is set the dialog
     * does not close by itself.
     */
    @Override
    public void onBackPressed() {
        refuse();
    }

    public interface CallWayChangeListener {
        void refuse();

        void answer();
    }
}
