/*
 * Decides the first screen at launch. onCreate makes sure CoreService is running and closes a
 * second launch if the app already has a screen open. It then reaches initData, which
 * re-initialises the login SDK while keeping the stored login. A pool task polls every 10 ms until
 * the platform reports that its init is complete. Meanwhile the main thread either shows the
 * privacy dialog, whose dismissal leads to startIssueActivity, or waits one second and then opens
 * AccountLoginActivity for auto-login when a token exists, and startIssueActivity when none does.
 * startIssueActivity opens the guide when the stored guide version differs from the app version,
 * otherwise IssueActivity, and finishes this screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.PrivacyDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.loginManager.LoginManager;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiImpl;
import com.drabefen.fastmeetingcloud.service.CoreService;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.SignatureUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.utils.FastMeetingCache;
import com.drabefen.manager.util.ShareUtil;

import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 启动画面
 */
public class StartUpActivity extends AppCompatActivity {

    private final static String SHOW_GUIDE_VERSION = "show_guide_version";
    private final static String TAG = "StartUpActivity";

    /**
     * Static, so it outlives this activity instance and stays true for the rest of the process
     * once any launch has passed through onCreate; together with the active-activity check it
     * turns a repeated launch into an immediate finish.
     */
    private static boolean isStarted = false;

    private PrivacyDialog privacyDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        ClassicsHeaderFooterCompat.init();
        // The service is started before the duplicate-launch check, so even a launch that finishes
        // at once makes sure CoreService is running.
        if (!isServiceExisted("com.drabefen.fastmeetingcloud.service.CoreService")) {
            // From Android O background service starts are restricted, so startForegroundService
            // is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, CoreService.class));
            } else {
                startService(new Intent(this, CoreService.class));
            }
        }
        // If no activity is active any more, a relaunch in the same process passes on to nextStep
        // even though isStarted is already true.
        if (isStarted && ActivityManager.getInstance().hasActiveActivity()) {
            Log.i(TAG, "app have started, finish and return now");

            finish();
            return;
        }
        isStarted = true;
        GlobalData.setNormalStartEnd(true);
        nextStep();
    }

    /**
     * 判断服务是否开启,用于判断云会议service是否开启
     */
    public boolean isServiceExisted(String className) {
        // Scans every running service the system reports and needs both this process's uid and the
        // exact class name to match, so a service with the same class name in another app does not
        // count; on recent Android versions getRunningServices reports only the caller's own
        // services.
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningServiceInfo> serviceList
                = am.getRunningServices(Integer.MAX_VALUE);
        int myUid = android.os.Process.myUid();
        for (android.app.ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.uid == myUid && runningServiceInfo.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private void nextStep() {
        // If the activity is already finishing, no SDK init, dialog or delayed navigation is
        // started.
        if (isFinishing()) {
            return;
        }
        initData();
    }

    private boolean judgeShowPrivacyDialog() {
        // A missing key reads as false, so a first install shows the dialog.
        boolean showPrivacy = !ShareUtil.getBoolean(this, "privacy_protocol", false);
        if (showPrivacy) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCanceledOnTouchOutside(false);
            // The dismiss listener fires however the dialog closes and always continues to
            // startIssueActivity, not to the token auto-login branch of initData.
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startIssueActivity();
                }
            });
            privacyDialog.show();
            return true;

        }
        // 已同意隐私政策
        ShareUtil.setShare(this, "privacy_protocol", true);
        // False tells initData to run the delayed token check and navigation itself.
        return false;
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Runs on every resume; a mismatching signature only shows a long toast and does not stop
        // the launch flow.
        if (!SignatureUtils.validApplicationSha1(getApplicationContext())) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.hst_app_signature_mismatch), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * 初始化并决定进入的下一个页面
     */
    private boolean initData() {
        // 初始化登录相关的SDK；它释放全局数据，已存的登录（令牌和用户信息）留给下面的自动登录
        FastMeetingCache cache = PlatformConfig.getInstance().getFastMeetingCache();
        // Both values are read before initialize and written back right after it; reversing either
        // step would let initialize drop them before the token check below.
        String storedLogin = cache.getLoginInfo();
        String storedUser = cache.getUserInfo();
        LoginManager.INSTANCE.initialize();
        cache.setLoginInfo(storedLogin);
        cache.setUserInfo(storedUser);

        // 检测平台是否初始化完成
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
            while (true) {
                Log.i(TAG, "app launch waiting...");
                if (CloudMeetingOpenApiImpl.isIsInitComplete()) {
                    Log.i(TAG, "app launch running...");
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 展示隐私政策弹窗？
        boolean showPrivacyDialog = judgeShowPrivacyDialog();
        if (!showPrivacyDialog) {
            // 没有展示隐私政策弹窗
            new Handler().postDelayed(new Runnable() {
                // Runs on the main thread one second after being posted, because the Handler was
                // created there; the token is read at that moment, not when the runnable was
                // posted.
                public void run() {
                    try {
                        // 有token时跳到登录页面并自动登录
                        if (!TextUtils.isEmpty(PlatformConfig.getInstance().getToken())) {
                            Intent intent = new Intent(StartUpActivity.this, AccountLoginActivity.class);
                            intent.putExtra("autoLogin", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_aplha_in, R.anim.activity_aplha_out);
                            finish();
                        } else {
                            startIssueActivity();
                        }
                    } catch (IllegalArgumentException e) {
                        // Only IllegalArgumentException is caught; the screen then stays open with
                        // no navigation.
                        Logger.error(TAG, "startIssueActivity fail");
                    }
                }
            },1000);


            return false;
        }

        // True means the privacy dialog has taken over navigation; nextStep does not use the
        // value.
        return true;
    }

    /**
     * Finishes this screen so that back does not return to it. The first start of a version shows
     * the guide pages first (GuideActivity stores the version it was shown for).
     */
    private void startIssueActivity() {
        // Any difference other than letter case means the guide has not been shown for this
        // version; for example the default "0" against a version name such as 2.3.1 selects
        // GuideActivity.
        boolean showGuide = !MMKV.defaultMMKV().getString(SHOW_GUIDE_VERSION, "0").equalsIgnoreCase(AppUtils.getAppVersionName());
        startActivity(new Intent(StartUpActivity.this, showGuide ? GuideActivity.class : IssueActivity.class));
        finish();
    }

}
