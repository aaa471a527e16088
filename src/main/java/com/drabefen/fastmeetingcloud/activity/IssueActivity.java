/*
 * Presents the entry screen, with buttons to join a meeting or to log in with an account and a
 * three-slide banner. When started with the RE_LOGIN action, it shows a toast, finishes every
 * other activity and releases global platform data. Setup then queues a task that reads the stored
 * login parameters. Unless the last meeting-room exit was normal, it opens login for type 1 or
 * join-meeting for type 2. While resumed, the activity is registered with LoginManager, and a
 * successful INIT_COMPONENT step calls requestH5Url.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.IssueBannerAdapter;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.loginManager.LoginManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.fastmeeting.ICallback;
import com.drabefen.sdk.kit.logger.Log;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class IssueActivity extends BaseActivity implements View.OnClickListener, ICallback {

    /**
     * Assigned with findViewById in init, not through ButterKnife annotations, so these are null
     * until init runs.
     */
    TextView btnIssueJoinMeeting;
    TextView btnIssueLogin;
    Banner banner;
    private static final String TAG = "IssueActivity";
    /**
     * Intent action that makes onCreate treat the launch as a forced re-login.
     */
    public final static String RE_LOGIN = "com.drabefen.action.RE_LOGIN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_issue);
        // Lets the layout extend under the status bar and asks for dark status-bar icons, suited
        // to a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        String action = getIntent().getAction();
        if (RE_LOGIN.equals(action)) {
            Logger.verbose("WaitActivity", "initValues :");
            ToastUtils.shortToast(R.string.hst_login_again);

            // Leaves this screen as the only activity before the global data is released, so no
            // other activity is left running on the released data.
            ActivityManager.getInstance().finishOtherAllActivity(this);

            // 同时清空全局数据
            PlatformConfig.getInstance().releaseGlobalData();
        }
        // Must follow the content view call because it looks up views, and initValues inside it
        // uses the buttons it finds.
        init();
        AppCache.init();
        Runnable run = () -> {
            //自动登录
            dealCrashLogin();
            //请求我们h5
            requestH5Url();
        };
        // Runs the crash-recovery login as a task of the launcher executor instead of inline in
        // onCreate.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(run);
    }

    public void init() {
        btnIssueJoinMeeting = findViewById(R.id.btn_issue_join_meeting);
        btnIssueLogin = findViewById(R.id.btn_issue_login);
        banner = findViewById(R.id.banner);
        initValues();
        initBanner();
    }

    private void initBanner() {
        List<IssueBannerAdapter.IssueBanner> bannerList = new ArrayList<>();
        bannerList.add(new IssueBannerAdapter.IssueBanner(R.drawable.banner, R.string.hst_support_layout_page_turning));
        bannerList.add(new IssueBannerAdapter.IssueBanner(R.drawable.banner2, R.string.hst_new_video_customer_service));
        bannerList.add(new IssueBannerAdapter.IssueBanner(R.drawable.banner3, R.string.hst_improvement_audio_and_video));
        banner.setAdapter(new IssueBannerAdapter(bannerList)).setIndicator(new CircleIndicator(this));
    }

    @Override
    protected void onResume() {
        // Registered only between onResume and onPause, so LoginManager callbacks reach this
        // screen only while it is in the foreground.
        LoginManager.INSTANCE.addCallback(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LoginManager.INSTANCE.removeCallback(this);
        super.onPause();
    }

    @Override
    protected void initValues() {
        super.initValues();
        // Listeners are attached here, after init has assigned the buttons; called before init,
        // these lines would hit null fields.
        btnIssueJoinMeeting.setOnClickListener(this);
        btnIssueLogin.setOnClickListener(this);
    }

    private void requestH5Url() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_issue_join_meeting) {
            issueActivty(false);
        } else if (id == R.id.btn_issue_login) {
            issueActivty(true);
        }
    }

    private void dealCrashLogin() {
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        // A normal exit from the meeting room means there is nothing to recover. A userLoginType
        // other than 1 or 2 also does nothing, while 1 opens AccountLoginActivity and 2 opens
        // JoinMeetingActivity.
        if (loginParam.isExitNormalOnMeetingRoom) {
            return;
        }
        //自动登录
        if (loginParam.userLoginType == 1) {
            issueActivty(true);
        } else if (loginParam.userLoginType == 2) {
            issueActivty(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back key down the activity finishes, but the event is still passed to super below.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }


        return super.dispatchKeyEvent(event);
    }

    private void issueActivty(boolean isLogin) {
        Intent intent;
        if (isLogin) {
            intent = new Intent(this, AccountLoginActivity.class);
        } else {
            intent = new Intent(this, JoinMeetingActivity.class);
        }
        // No intent flags are set and this activity is not finished, so it stays beneath the
        // opened screen.
        startActivity(intent);
    }

    @Override
    public void onSuccess(FsProcessStep processStep, Object data, long taskId, long action) {
        Log.info("TAG", "onBlockFailed processStep = " + processStep);
        // Only the INIT_COMPONENT step triggers any action; every other successful step is only
        // logged.
        if (processStep == FsProcessStep.INIT_COMPONENT) {
            requestH5Url();
        }
    }

    @Override
    public void onBlockFailed(FsProcessStep processStep, int code, String msg, long taskId, long action) {
        // A failed step is only logged, and the screen stays as it is.
        Logger.info("TAG", "onBlockFailed processStep = " + processStep + " code = " + code + " msg = " + msg + " taskId = " + taskId + " action = " + action);
    }
}
