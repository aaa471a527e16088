/*
 * Dialog that lets the user choose a network type and test whether the entrance server can be
 * reached. Picking a radio button stores the type at once: 1 for the gov internet option, 0
 * otherwise. The positive button keeps that type and the negative button resets it to 0, and both
 * record that the dialog has been shown before dismissing. The test shows a progress dialog and
 * asks EntranceConfigModel for the entrance config. The reply comes back as a message to
 * EntranceHandler, which holds the dialog only weakly and reports success or failure by toast.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigCenterCallBack;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.AppUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 描述：网络类型设置
 * <p>
 */
public class NetworkTypeDialog extends BaseDialog {

    /**
     * The what value the config-center callback uses for its reply; EntranceHandler acts only on
     * messages with this code.
     */
    private static final int HANDLER_MSG_CONFIG_CENTER = 1;

    private RadioGroup rgNetworkType;
    private TextView tvNetworkTest;
    private Button btSure;
    private Button btCancel;
    /**
     * Created on the first test and reused for later ones.
     */
    private ProgressDialog dialog;

    public NetworkTypeDialog(Context context) {
        super(context);
        // The layout must be set before initViews, which looks up its views.
        setContentView(R.layout.dialog_network_type);
        setCanceledOnTouchOutside(false);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        rgNetworkType = findViewById(R.id.rg_network_type);
        tvNetworkTest = findViewById(R.id.tv_network_test);
        btSure = findViewById(R.id.tv_positive);
        btCancel = findViewById(R.id.tv_negative);
    }

    @Override
    protected void initListener() {
        // 设置网络类型
        rgNetworkType.setOnCheckedChangeListener((group, checkedId) -> {
            // Any button other than the gov internet one maps to 0; the value is saved on each
            // change, not on confirm.
            int networkType = 0;
            if (checkedId == R.id.rb_gov_internet) {  // 政务外网 1
                networkType = 1;
            }
            SharedPreferencesUtils.setNetworkType(networkType);
        });

        tvNetworkTest.setOnClickListener(this::onClick);
        btSure.setOnClickListener(this::onClick);
        btCancel.setOnClickListener(this::onClick);
    }

    @Override
    protected void initValues() {
    }

    private void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_network_test) {
            networkTest();
        } else if (viewId == R.id.tv_positive) {
            // Both buttons set this flag to true; the positive one keeps whatever type the radio
            // group last saved.
            ShareUtil.setShare(getContext(), "SP_SHOW_NETWORK_TYPE_DIALOG", true);
            dismiss();
        } else if (viewId == R.id.tv_negative) {
            ShareUtil.setShare(getContext(), "SP_SHOW_NETWORK_TYPE_DIALOG", true);
            // 点击"取消"，网络类型重置为 0
            SharedPreferencesUtils.setNetworkType(0);
            dismiss();
        }
    }


    private void networkTest() {
        showLoading();
        // The handler holds the dialog weakly, so a pending reply does not keep a closed dialog in
        // memory; once the dialog is collected, only its UI handling is skipped.
        WeakReference<NetworkTypeDialog> reference = new WeakReference (this);
        Handler handler = new EntranceHandler(reference);
        ConfigCenterCallBack callback = new ConfigCenterCallBack(handler,HANDLER_MSG_CONFIG_CENTER);
        EntranceConfigModel.getInstance().requestEntranceConfig(callback);
    }

    private void showLoading(){
        if(null==dialog){
            // Built on the top activity rather than this dialog's context, and made non-cancelable
            // so that it closes only through dismissLoading.
            dialog = new ProgressDialog(ActivityUtils.getTopActivity());
            dialog.setMessage(getContext().getText(R.string.hst_enterProgess2));
            dialog.setCancelable(false);
        }

        // Shows only if not already showing, so repeated taps on the test text do not stack
        // dialogs.
        if(null!=dialog&&!dialog.isShowing()){
            dialog.show();
        }
    }

    private void dismissLoading() {
        if (null!=dialog&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void connectServerFail() {
        dismissLoading();
        ToastUtils.shortToast(getContext().getString(R.string.hst_network_test_fail));
    }

    private void connectServerSuccess() {
        dismissLoading();
        ToastUtils.shortToast(getContext().getString(R.string.hst_network_test_success));
    }


    private static class EntranceHandler extends Handler {

        private final WeakReference<NetworkTypeDialog> dialog;

        public EntranceHandler(WeakReference<NetworkTypeDialog> reference) {
            dialog = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null if the dialog has been garbage-collected; the server registration below
            // runs without it.
            NetworkTypeDialog dialog = this.dialog.get();
            if (msg.what == HANDLER_MSG_CONFIG_CENTER) {
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                boolean isSuccess = data.getBoolean("isSuccess");
                if (isSuccess) {
                    // When a public server answers while isCurFMServer is false, the last server
                    // address from the cached login info is added as a public cloud server; this
                    // runs before the null check so it happens even without a dialog.
                    if ("public".equals(data.getString("server")) && !ServerManager.getInstance().isCurFMServer()) {
                        // 公有云
                        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
                        ServerConfig.addPublicCloudServer(ApplicationInstance.getInstance().getApplicationContext(), param.strLastServerAddr);
                    }
                    if (dialog == null) {
                        return;
                    }
                    if ("public".equals(data.getString("server"))) {
                        // 公有云不校验服务器版本
                        dialog.connectServerSuccess();
                    } else {
                        // A server that is not public passes only if
                        // AppUtil.isServerVersionSupport accepts the version it reported;
                        // otherwise the test is shown as failed.
                        String serverVersion = data.getString("server_version");
                        if (AppUtil.isServerVersionSupport(serverVersion)) {
                            dialog.connectServerSuccess();
                        } else {
                            // server version not supported
                            dialog.connectServerFail();
                        }
                    }
                } else if (dialog != null) {
                    dialog.connectServerFail();
                }
            }
        }
    }
}
