/*
 * Builds the About screen, which shows the app version, a red dot when an update is known to be
 * available, a service-phone row, and buttons that open privacy and ICP pages in a browser. The
 * constructor inflates the layout, then wires the click listeners and prebuilds the
 * call-confirmation dialog and the update-progress dialog. Tapping the update row disables the
 * row, shows the progress dialog and starts CheckUpdateManager.checkUpdate. The callbacks dismiss
 * the dialog, keep the red dot and CheckUpdateHelper's updatable flag in step, and show either an
 * update dialog or a tip. The dialog's dismiss listener makes the row clickable again.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.CheckUpdateProgressDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateHelper;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.sdk.server.ServerManager;

public class AboutLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "AboutLayout";

    private RelativeLayout rlCheckUpgrade;

    private TextView tvVersion;
    private TextView tvPhoneNumber;
    private ImageView ivRedPoint;

    private SureDialog callSureDialog;
    private CheckUpdateProgressDialog checkUpdateDialog;

    private TextView copyrightText;
    private ImageView logoImageView;

    private Button btnPrivacy;
    private Button btnICP;

    /**
     * Kept from the constructor and used for inflation, dialogs and intents; showUpdateDialog
     * casts it to Activity, so it must be an Activity whenever a check succeeds.
     */
    private Context context;

    public AboutLayout(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initData, because initData attaches listeners to the views that
     * initView looks up.
     */
    public AboutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // this view's own children.
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_about_layout, this, true);
        rlCheckUpgrade = parentView.findViewById(R.id.rl_check_upgrade);
        tvVersion = parentView.findViewById(R.id.tv_version);
        tvPhoneNumber = parentView.findViewById(R.id.tv_service_phone);
        ivRedPoint = parentView.findViewById(R.id.iv_upgrade_red_point);


        copyrightText = parentView.findViewById(R.id.about_copyright_text);
        logoImageView = parentView.findViewById(R.id.iv_about_logo);
        btnPrivacy = parentView.findViewById(R.id.btn_privacy);
        btnICP = parentView.findViewById(R.id.btn_icp);
        ServerManager.getInstance().isCurFMServer();
        logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hst_neutral_about_logo));
        copyrightText.setText(getResources().getText(R.string.hst_copyright));
        logoImageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_launcher));
    }

    private void initData() {
        rlCheckUpgrade.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        btnICP.setOnClickListener(this);
        // The phone row is not kept in a field; it is looked up only to attach the shared click
        // handler, which tells rows apart by id.
        findViewById(R.id.rl_service_phone).setOnClickListener(this);
        displayAPPVersion();

        // The dot starts from the state CheckUpdateManager already holds, before any check is run
        // from this screen.
        setRedPointVisibility(CheckUpdateManager.isUpdatable());

        /**
         * 弹出提示框
         */
        callSureDialog = new SureDialog(context, R.style.inputRoomPasswordDialog);
        // callSureClick is a field initializer, so it is already assigned when this
        // constructor-time code runs; confirming the dialog calls callServicePhone.
        callSureDialog.setClickListener(callSureClick);

        initCheckUpdateProgressDialog();
    }

    private void initCheckUpdateProgressDialog() {
        checkUpdateDialog = new CheckUpdateProgressDialog(context);
        // Every way the progress dialog closes (success, failure or cancel) passes through here,
        // which releases the lock that onCheckUpdate set by disabling the row.
        checkUpdateDialog.setOnDismissListener(dialog -> {
            rlCheckUpgrade.setClickable(true);
        });
        // Back does not close the dialog directly: it shows a cancelling message and asks the
        // manager to cancel, and the checkCanceled callback then dismisses it.
        checkUpdateDialog.setOnBackPressedCallback(() -> {
            checkUpdateDialog.setMessage(context.getString(R.string.hst_cancel_check_update_tips));
            checkUpdateDialog.setCanceling(true);
            CheckUpdateManager.cancelCheckUpdate();

        });
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        // Only portrait and landscape reapply the margin, so the button's spacing is read again
        // from resources after a rotation.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT ||
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPrivacyBtnMarginBottom();
        }
    }

    public void setPrivacyBtnMarginBottom() {
        // The cast needs the privacy button's parent in view_about_layout to be a LinearLayout;
        // any other parent throws ClassCastException. The topMargin is filled from the
        // marginBottom dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPrivacy.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.marginBottom);
        btnPrivacy.setLayoutParams(layoutParams);
    }

    public void setUpdateItemVisibility(int visibility) {
        rlCheckUpgrade.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_check_upgrade) {
            onCheckUpdate();
        } else if (id == R.id.rl_service_phone) {
            callSureDialog.show();
            // The prompt reads as the hst_callSure text, then ":", then the number shown on
            // screen, then "?"; the number actually dialled comes from the hst_servicePhoneNumber
            // resource instead.
            callSureDialog.setMessage(context.getString(R.string.hst_callSure) + ":" + tvPhoneNumber.getText().toString() + "?");

        } else if (id == R.id.btn_privacy) {
            startPrivacyActivity(getPrivacyUrl());
        } else if (id == R.id.btn_icp) {
            startPrivacyActivity("https://beian.miit.gov.cn/");
        }
    }

    private void onCheckUpdate() {
        // Clickability acts as a re-entry guard, so repeated taps during a check are ignored until
        // the progress dialog is dismissed.
        if (rlCheckUpgrade.isClickable()) {
            rlCheckUpgrade.setClickable(false);
            checkUpdate();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        checkUpdateDialog.setMessage(context.getString(R.string.hst_checkingUpdate));
        checkUpdateDialog.show();
        CheckUpdateManager.checkUpdate(new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void checkSuccess(UpdateResponse updateResponse) {
                checkUpdateDialog.dismiss();
                // A found update is recorded in the helper and shown by the red dot before the
                // update dialog opens.
                CheckUpdateHelper.setUpdatable(true);
                setRedPointVisibility(true);
                showUpdateDialog(updateResponse);
            }

            @Override
            public void checkFail(CheckUpdateManager.CheckUpdateState state) {
                if (checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
                // Only LOCAL_VERSION_LATEST clears the updatable flag and hides the dot; any other
                // failure state shows a generic failure tip and leaves the dot unchanged.
                switch (state) {
                    case LOCAL_VERSION_LATEST:
                        showTipDialog(context.getString(R.string.hst_noNeedUpdate));
                        setRedPointVisibility(false);
                        CheckUpdateHelper.setUpdatable(false);
                        break;
                    default:
                        showTipDialog(context.getString(R.string.hst_checkUpdateFail));
                }
            }

            @Override
            public void checkCanceled() {
                checkUpdateDialog.dismiss();
            }
        });
    }

    /**
     * 展示提示框
     */
    private void showTipDialog(String tipMsg) {
        // A null message becomes an empty string, so the tip dialog still opens with blank text.
        if (tipMsg == null) {
            tipMsg = "";
        }
        // A new dialog is built on each call; its OK button only dismisses it.
        final Dialog dialog = new Dialog(context, R.style.inputRoomPasswordDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(view);
        dialog.show();

        TextView tvTip = view.findViewById(R.id.tv_tip);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvTip.setText(tipMsg);
        btnOk.setOnClickListener(v -> dialog.dismiss());
    }

    private void callServicePhone() {
        // Any SIM state other than READY (absent, locked, unknown) produces a toast, and no call
        // is made.
        if (TelephonyManager.SIM_STATE_READY != getSIMStatus()) {
            ToastUtils.shortToast(context.getString(R.string.hst_simError));
            return;
        }

        String servicePhone = context.getString(R.string.hst_servicePhoneNumber);
        AndroidUiHelper.turnToPhone(context, servicePhone);
    }


    private SureDialog.ClickListener callSureClick = dialog -> callServicePhone();

    private void startPrivacyActivity(String url) {
        try {
            Uri uri;
            // 如果隐私网址,则请求系统内的浏览器查看网页
            if (TextUtils.isEmpty(url)) {
                // A null or empty url falls back to a fixed privacy page.
                uri = Uri.parse("http://www.privacy-site.example/Privacy.html");
            } else {
                uri = Uri.parse(url);
            }
            // 系统浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The ACTION_VIEW intent goes to whichever installed app handles the URI; if none
            // does, the catch logs the error and shows a no-browser toast.
            context.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            Logger.error(TAG, exp);
            ToastUtils.shortToast(R.string.hst_has_no_browser);
        }
    }

    /**
     * 获取系统服务运营商SIM卡状态
     */
    private int getSIMStatus() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState();
    }

    /**
     * 获取软件版本
     */
    private void displayAPPVersion() {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // For example, versionName "3.2.1" is displayed as "V3.2.1"; an empty or null name
            // leaves the layout's default text in place.
            if (!TextUtils.isEmpty(pi.versionName)) {
                tvVersion.setText("V" + pi.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示或隐藏红点
     *
     * @param isShow true 显示红点，false 隐藏红点
     */
    private void setRedPointVisibility(boolean isShow) {
        // INVISIBLE rather than GONE keeps the dot's space reserved, so the row does not shift
        // when the dot toggles.
        int visibility = isShow ? VISIBLE : INVISIBLE;
        ivRedPoint.setVisibility(visibility);
    }

    /**
     * 显示更新内容对话框
     */
    private void showUpdateDialog(final UpdateResponse updateResponse) {
        // The server type picks which update dialog to show; both branches cast the context to
        // Activity.
        if (ServerManager.getInstance().isCurFMServer()) {
            PublicUpdateDialog publicUpdateDialog = new PublicUpdateDialog((Activity) context, R.style.inputRoomPasswordDialog);
            publicUpdateDialog.setUpdateResponse(updateResponse);
            publicUpdateDialog.show();
        } else {
            PrivateUpdateDialog privateUpdateDialog = new PrivateUpdateDialog((Activity) context, R.style.inputRoomPasswordDialog);
            privateUpdateDialog.setUpdateResponse(updateResponse);
            privateUpdateDialog.show();
        }

    }

    private String getPrivacyUrl() {
        return "https://privacy.customer-site.example:8443/privacy.html";
    }
}
