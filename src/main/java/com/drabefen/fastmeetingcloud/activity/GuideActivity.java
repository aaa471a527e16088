/*
 * Acts as the launch screen. It starts CoreService and lets only the first launch in the process
 * continue past the start check. It then compares the version name stored in MMKV with the app's
 * current one. If they match, it forwards to AccountLoginActivity with autoLogin when a platform
 * token exists, otherwise to IssueActivity, and finishes. If they differ, it inflates a three-page
 * guide off the main thread, adds one indicator dot per page and moves a red dot as pages scroll.
 * Pressing enter stores the version so later launches skip the guide.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.GuideViewPagerAdapter;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.PermissionTipsDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivacyDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiImpl;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiManager;
import com.drabefen.fastmeetingcloud.service.CoreService;
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;
import com.drabefen.fastmeetingcloud.util.SignatureUtils;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.manager.util.ShareUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        DoubleButtonDialog.IOnClickListener {
    private static final String TAG = "Guide2Activity";

    /**
     * MMKV key holding the version name whose guide was last completed; a missing entry reads as
     * "0".
     */
    private static final String SHOW_GUIDE_VERSION = "show_guide_version";

    private Activity activity = null;
    /**
     * Static, so it outlives single activity instances within the process; the first instance to
     * pass the start check sets it.
     */
    private static boolean isStarted = false;

    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.view_point_red)
    View redPointView;

    @BindView(R.id.view_pager_guide)
    CustomViewPager vpGuide;

    private ArrayList<View> guideViews = new ArrayList<View>();

    // 定义两点间的屏幕距离
    private int pointWidth;
    /**
     * Page index from the last scroll callback; together with pointWidth it places the red dot,
     * and both are saved and restored across recreation.
     */
    private int pagePosition;

    DoubleButtonDialog permissDialog;
    private PermissionTipsDialog singleButtonDialog;
    private PrivacyDialog privacyDialog;
    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassicsHeaderFooterCompat.init();

        Log.i(TAG, "onCreate()");
        this.activity = this;
        Intent intent = getIntent();
        intent.getAction();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a background-capable start must use startForegroundService, and
            // the platform then requires the service to call startForeground soon after.
            startForegroundService(new Intent(this, CoreService.class));
        } else {
            startService(new Intent(this, CoreService.class));

        }
        /*
          判断activity是否启动，无论app前台后台，都直接结束自己
         */
        if (isStarted && ActivityManager.getInstance().hasActiveActivity()) {
            // 如果启动过了，并且有活动的页面，则结束，否则认为自己已经进程或者已经死亡
            Log.i(TAG, "app have started, finish and return now");
            // A repeat launch while an activity is still active just closes itself. isStarted
            // alone is not enough because it stays true for the whole process, even after all
            // screens are gone.
            finish();
            return;
        } else {
            isStarted = true;
            GlobalData.setNormalStartEnd(true);
            if (savedInstanceState != null) {
                // Restores the indicator state written in onSaveInstanceState, so initView can put
                // the red dot back on the same page.
                pointWidth = savedInstanceState.getInt("pointWidth");
                pagePosition = savedInstanceState.getInt("position");
            }

            nextStep();
        }
    }


    /*
      程序启动的下一步
     */
    private void nextStep() {
        /* 如果以及结束，则不进行后续操作 */
        if (isFinishing()) {
            // Once finish has been called, no layout is inflated and no dialog is shown.
            return;
        }
        /* 初始化所有需要初始化的数据 */
        boolean needInit = initData();
        /* 如果无需初始化，则结束该页面 */
        if (!needInit) {
            // A false result means initData has already started the next screen, so this one only
            // closes.
            finish();
            return;
        }

        // requestWindowFeature must run before any content is added; setContentView only happens
        // later in the inflate callback, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Inflation runs on a background thread and the callback runs on the main thread. The
        // @BindView fields stay null until ButterKnife.bind, so initView and initPoint must stay
        // inside this callback.
        new AsyncLayoutInflater(this).inflate(R.layout.activity_guide, null, (view, resid, parent) -> {
            view.setBackgroundColor(Color.WHITE);
            setContentView(view);
            ButterKnife.bind(this);
            initView();
            initPoint();
        });

        // Called without waiting for the inflate callback, so the privacy dialog can appear before
        // the guide layout is attached.
        judgeShowPrivacyDialog();
    }

    private void judgeShowPrivacyDialog() {
        // The dialog keeps appearing on each guide launch until privacy_protocol is stored as
        // true; a fresh install reads the default false.
        if (ShareUtil.getBoolean(this, "privacy_protocol", false)) {
            return;
        }
        privacyDialog = new PrivacyDialog(this);
        // Touching outside does not dismiss it, so the dialog has to be closed through its own
        // controls.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    /**
     * 展示权限弹框
     *
     * @param permissionList
     */
    private void showPermissionDialog(List<String> permissionList) {
        // A null or empty list shows nothing. The dialog and its text rows are built only on the
        // first call, so later calls reshow the first list even if permissionList differs.
        if (permissionList == null || permissionList.isEmpty()) {
            return;
        }
        if (singleButtonDialog == null) {
            singleButtonDialog = new PermissionTipsDialog(this, PermissionTipsDialog.DialogType.NEED_PMS_TIP);
            singleButtonDialog.addTextViewByList(permissionList);
        }
        singleButtonDialog.show();
    }


    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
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
        // Checked on every resume; a mismatch only shows a long toast and does not stop the app.
        boolean result = SignatureUtils.validApplicationSha1(getApplicationContext());
        if (!result) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.hst_app_signature_mismatch), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        // Dismissing on stop means the dialog reappears only through another askForPermission
        // call.
        if (permissDialog != null && permissDialog.isShowing()) {
            permissDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        android.util.Log.e("TAG", "onRequestPermissionsResult-->1");
        Log.d(TAG, "onRequestPermissionsResult:" + requestCode);
        // Request code 1 starts SDK initialization without checking grantResults. init is both
        // queued on the launcher executor and called directly here on the main thread.
        if (requestCode == 1) {
            // SDK初始化
            LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
                CloudMeetingOpenApiManager.getOpenApi().init();
            });
            CloudMeetingOpenApiManager.getOpenApi().init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Every time a rationale is queried, the explanation dialog is shown first; the platform's
        // answer is still returned unchanged.
        askForPermission();
        return super.shouldShowRequestPermissionRationale(permission);
    }

    private void askForPermission() {
        if (permissDialog == null) {
            // Created once and reused. The activity is its listener, so the left button finishes
            // this screen and the right button calls PermissionsPageUtils.jumpPermissionPage.
            permissDialog = new DoubleButtonDialog(GuideActivity.this, R.string.hst_login_tip, R.string.hst_permission_fail, R.string.hst_cancel, R.string.hst_to_android_setting);
            permissDialog.setOnClickListener(this);
        }
        permissDialog.show();
    }


    @Override
    public void leftButtonClick(Dialog dialog) {
        finish();
    }

    @Override
    public void rightButtonClick(Dialog dialog) {
        new PermissionsPageUtils(GuideActivity.this).jumpPermissionPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; otherwise the restored values would
        // silently fall back to 0.
        outState.putInt("pointWidth", pointWidth);
        outState.putInt("position", pagePosition);
    }

    // 初始化数据
    private boolean initData() {

        //preload
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
            // Preload task that polls every 10 ms until CloudMeetingOpenApiImpl reports that init
            // is complete, then logs and ends; it occupies an executor thread for the whole wait.
            while (true) {
                Log.i(TAG, "app launch waiting...");
                if (CloudMeetingOpenApiImpl.isIsInitComplete()) {
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "app launch running...");
        });
        mmkv = MMKV.defaultMMKV();
        // Example: a stored "2.1.0" and a current name of "2.1.0" give needInit false, so the
        // guide is skipped. A fresh install reads "0", which differs from "2.1.0", so the guide is
        // shown.
        String version = mmkv.getString(SHOW_GUIDE_VERSION, "0");
        String appVersionName = AppUtils.getAppVersionName();
        boolean needInit = !version.equalsIgnoreCase(appVersionName);
        if (!needInit) {
            // If an IllegalArgumentException is thrown here, it is only logged. The method still
            // returns false, so nextStep finishes this activity.
            try {
                // 如果token有效，则需要跳到登录页面或者跳转到首页
                String token = PlatformConfig.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    // 跳转到登录
                    Intent intent = new Intent(this, AccountLoginActivity.class);
                    intent.putExtra("autoLogin", true);
                    startActivity(intent);
                    // Fade transition into the login screen; it must come right after
                    // startActivity and before finish.
                    overridePendingTransition(R.anim.activity_aplha_in, R.anim.activity_aplha_out);
                    finish();
                } else {
                    startIssueActivity();
                }

            } catch (IllegalArgumentException e) {
                /* Just catch the exception for preventing crash of the application proactively, and add a log. */
                Logger.error(TAG, "startIssueActivity fail");
            }
        }
        return needInit;
    }


    // 初始化视图

    private void initView() {
        // Exactly three pages; initPoint creates one dot per entry in this list, so adding a page
        // here adds a dot.
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_1, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_2, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_3, null));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
        // Puts the red dot on the saved page. On a fresh start both values are 0, which leaves the
        // dot on the first position.
        params.leftMargin = pagePosition * pointWidth;
        redPointView.setLayoutParams(params);

        // 填充ViewPager的数据适配器
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(guideViews);
        vpGuide.setScanScroll(true);
        vpGuide.setAdapter(adapter);
        vpGuide.addOnPageChangeListener(new GuideViewPagerChangeListener());
    }

    // 初始化Point
    private void initPoint() {
        for (int i = 0; i < guideViews.size(); i++) {
            // 动态的创建原点view
            View imgView = new View(this);
            // 设置小点的背景
            imgView.setBackgroundResource(R.drawable.hst_launcher_point);
            // 设置每个小点的宽和高
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // 8 dp in pixels; for example, density 3.0 gives 24 px square dots.
            int size = (int) (8 * metrics.density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // 区分于第一个点，之后的点距离左边一个点的宽度
            if (i > 0) {
                // Every dot after the first is offset by one dot width, so neighbouring left edges
                // are 2 × size apart, which is 48 px at density 3.0.
                params.leftMargin = size;
            }
            imgView.setLayoutParams(params);
            // 添加到GroupView
            llGroup.addView(imgView);
        }

        // 监听视图树的行为
        llGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 当视图树的状态改变或视图树中的视图可见性改变时，会调用该方法
                llGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Needs at least two dots, which the three pages provide. At density 3.0 this
                // gives 48, the distance the red dot moves per page.
                pointWidth = llGroup.getChildAt(1).getLeft() - llGroup.getChildAt(0).getLeft();
            }

        });
    }

    /**
     * Finishes right away so that going back from IssueActivity does not land on the guide.
     */
    private void startIssueActivity() {
        startActivity(new Intent(this, IssueActivity.class));
        finish();
    }

    private class GuideViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        // position：当前页面
        // positionOffset：移动比例
        // positionOffsetPixels:移动像素值
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 两点间移动距离 = 移动比例 * 两点之间的间距
            float leftMargin = positionOffset * pointWidth + position * pointWidth;

            // 修改小红点的左边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            // Example: with pointWidth 48, position 1 and positionOffset 0.5, the margin is 48 +
            // 24 = 72 px, halfway between the second and third dots.
            params.leftMargin = (int) leftMargin;

            // 重新设置小红点的左边距
            redPointView.setLayoutParams(params);
            // Updated on every scroll frame, so the saved state holds the page at the left edge of
            // the last scroll.
            pagePosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    public void enterOnClick(View view) {
        // Storing the current version name makes initData skip the guide on later launches until
        // the version name changes. mmkv is set in initData, which runs before the layout is
        // inflated.
        mmkv.edit().putString(SHOW_GUIDE_VERSION, AppUtils.getAppVersionName()).apply();
        startIssueActivity();
    }


}
