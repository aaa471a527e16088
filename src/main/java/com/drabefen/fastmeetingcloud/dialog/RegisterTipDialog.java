/*
 * Confirmation dialog that leads to web registration. Cancel dismisses; the right button dismisses
 * and calls openRegisterPage. That method looks up the address stored under
 * "MEETING_H5_REGISTER_PAGE" in ServerManager. If the address is null or empty, it shows a toast
 * and stops. Otherwise it starts WebViewActivity with url, title and isShowTitle extras and
 * registers WebRegister with JavaScriptBridge.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.WebRegister;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.WebViewActivity;

/**
 * 注册提示：确认后打开服务器下发的注册页面，页面与原生之间由 WebRegister 对接。
 */
public class RegisterTipDialog extends Dialog {

    public RegisterTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_double_button);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.hst_register);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.register_tip_content);
        Button leftButton = findViewById(R.id.left_button);
        Button rightButton = findViewById(R.id.right_button);
        leftButton.setText(R.string.hst_cancel);
        rightButton.setText(R.string.register_tip_go);
        leftButton.setOnClickListener(v -> dismiss());
        rightButton.setOnClickListener(v -> {
            // Dismissing does not invalidate getContext, so openRegisterPage can still build and
            // start the intent afterwards.
            dismiss();
            openRegisterPage();
        });
    }

    private void openRegisterPage() {
        String url = ServerManager.getInstance().getAddress("MEETING_H5_REGISTER_PAGE");
        // 服务器没有下发注册页面地址时无法注册
        if (TextUtils.isEmpty(url)) {
            ToastUtils.shortToast(R.string.register_tip_no_page);
            return;
        }
        // WebViewActivity reads the keys "url", "title" and "isShowTitle" from these extras.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", getContext().getString(R.string.hst_register));
        bundle.putBoolean("isShowTitle", true);
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtras(bundle);
        try {
            getContext().startActivity(intent);
            // WebRegister is registered only after startActivity returns normally, so a failed
            // launch registers nothing.
            JavaScriptBridge.getInstance().registerJavaScriptBridge(WebRegister.class);
        } catch (ActivityNotFoundException e) {
            ToastUtils.shortToast(R.string.hst_has_no_browser);
        }
    }
}
