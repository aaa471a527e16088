/*
 * Runs the main screen shown after login, where a bottom RadioGroup switches between a meeting
 * list, contacts and settings, each a fragment kept in one container and swapped by hide/show.
 * onCreate leaves at once if the user is not logged in. Otherwise it builds the views, creates or
 * reuses the fragments by tag, adds them hidden, and checks the meeting tab, which goes through
 * onCheckedChanged and changeFragment to show the first page. A one-time guide popup appears when
 * the window first gains focus. The exit dialog, EventBus events and the back key all lead to
 * exitRoomList or jumpSystemLauncher, and onDestroy unregisters from EventBus and logs out of
 * PaaS.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.fragment.ContactFragment;
import com.drabefen.fastmeetingcloud.fragment.HomeFragment;
import com.drabefen.fastmeetingcloud.fragment.NewMeetingFragment;
import com.drabefen.fastmeetingcloud.fragment.SettingFragment;
import com.drabefen.fastmeetingcloud.model.FrontMeetingUserRightModel;
import com.drabefen.fastmeetingcloud.presenter.ContactPresenterImpl;
import com.drabefen.fastmeetingcloud.util.StatusBarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.PaasOnlineManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 进入房间后的首页activity
 */
public class RoomListActivity extends LinkEnterFinishActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeFragment.InteractionListener {
    /**
     * Fragment tags let initData and setDefaultFragment find instances the FragmentManager
     * restored after recreation, so they are reused rather than added to the container a second
     * time.
     */
    private final static String TAG = "RoomListActivity";
    private final static String meetingFragmentTag = "tagMeetingFragment";
    private final static String contactsFragmentTag = "tagContactFragment";
    private final static String settingFragmentTag = "tagSettingFragment";
    private final static String homeFragmentTag = "tagHomeFragment";

    @BindView(R.id.btn_back)
    Button btnBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_join_meeting)
    Button btnJoin;

    @BindView(R.id.btn_create_room)
    Button btnCreateMeeting;

    @BindView(R.id.rl_button_group)
    RelativeLayout rlButtonGroup;

    @BindView(R.id.iv_tcreate_group)
    ImageView ivCreateGroup;

    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;

    @BindView(R.id.rg_check)
    RadioGroup radioGroup;

    @BindView(R.id.rb_contacts)
    RadioButton contactsButton;

    @BindView(R.id.rb_home)
    RadioButton homePageButton;

    @BindView(R.id.rb_file_share)
    RadioButton fileShareButton;

    @BindView(R.id.v_meeting)
    View meetingView;

    @BindView(R.id.v_home)
    View homeView;

    @BindView(R.id.v_contacts)
    View contactsView;

    @BindView(R.id.v_file_share)
    View fileShareView;

    ImageView ivKnow;

    /**
     * The fragment now shown; each turnTo method hides it before showing the next one, and it is
     * null until the first tab switch.
     */
    private Fragment currentFragment;

    private NewMeetingFragment meetingsFragment;
    private ContactFragment contactFragment;
    private SettingFragment settingFragment;
    private HomeFragment homeFragment;

    private View joinMeetingPopupView;

    private DoubleButtonDialog exitRoomListDialog;

    private PopupWindow joinMeetingPopup;

    /**
     * Time of the last back press that showed the "press again" toast; onKeyDown compares the
     * current time against it.
     */
    private long pressTime;

    /**
     * When set, exitRoomList(false) hands finishing to this listener instead of calling
     * finishWithAnimation.
     */
    private ExitRoomListListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate()");

        // The login check comes before setContentView; jumpSystemLauncher finishes the activity,
        // and the return skips all view and fragment setup.
        if (!PlatformConfig.getInstance().isLoginStatus()) {
            jumpSystemLauncher();
            return;
        }

        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_room_list);

        // 获取会议中权限
        FrontMeetingUserRightModel.getInstance().getFrontMeetingRightFromServer();

        // Order matters: initViews inflates the popup view that initData wraps in a PopupWindow,
        // and initData creates the fragment objects that setDefaultFragment adds.
        initViews();
        initData();
        setDefaultFragment();

        // Checking the meeting button fires onCheckedChanged, which shows the meeting fragment;
        // isPause is still false here, so the switch is not ignored.
        radioGroup.check(R.id.rb_meeting);
    }

    @Override
    protected void initViews() {
        Logger.info(TAG, "initViews");
        // Inflated with no parent because it becomes the full-screen PopupWindow content built in
        // initData.
        joinMeetingPopupView = LayoutInflater.from(this).inflate(R.layout.popup_join_meeting, null);
        ivKnow = joinMeetingPopupView.findViewById(R.id.iv_know);

        homePageButton.setVisibility(View.GONE);
        homeView.setVisibility(View.GONE);

        // The contacts tab and its view appear only when the channel config reports the FSP state
        // as true.
        if (!ConfigChannelModel.getInstance().getFspConfigState()) {
            contactsButton.setVisibility(View.GONE);
            contactsView.setVisibility(View.GONE);
        } else {
            contactsButton.setVisibility(View.VISIBLE);
            contactsView.setVisibility(View.VISIBLE);
        }

        // 文件共享页面隐藏
        fileShareButton.setVisibility(View.GONE);
        fileShareView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume()");
        // changeFragment reads this flag, so tab switches that happen while the activity is paused
        // are ignored.
        this.isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause()");
        this.isPause = true;
    }

    @Override
    protected void onStop() {
        Logger.info(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy()");

        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (isExitRoomListDialogShowing()) {
            exitRoomListDialog.dismiss();
        }

        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);

        FrontMeetingUserRightModel.getInstance().clear();

        FastMeetingSDK.getInstance().logoutPaas();
        super.onDestroy();
    }


    private void setIvKnowImageResource() {
        // Picks the guide image by language code; any code other than the three listed falls back
        // to the Chinese image, the same as zh_cn.
        switch (AppUtils.getAcceptLanguageForUpdate()) {
            case "en_us":
                ivKnow.setImageResource(R.drawable.hst_guide_eng);
                break;
            case "zh_cn":
                ivKnow.setImageResource(R.drawable.hst_guide_chn);
                break;
            case "zh_tw":
                ivKnow.setImageResource(R.drawable.hst_guide_tc);
                break;
            default:
                ivKnow.setImageResource(R.drawable.hst_guide_chn);
                break;
        }
    }

    private boolean isPause = false;

    private void initData() {
        Logger.info(TAG, "initData");

        setIvKnowImageResource();

        // Registers onEventMainThread to receive BaseDto events until onDestroy.
        EventBus.getDefault().register(this);

        // 优先复用已存在的fragment
        Fragment tempHomeFragment = getSupportFragmentManager().findFragmentByTag(homeFragmentTag);
        // A fragment found under its tag was restored with the activity and is cast back;
        // otherwise a fresh one is made for setDefaultFragment to add.
        if (tempHomeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        } else {
            homeFragment = (HomeFragment) tempHomeFragment;
        }

        Fragment tempFragment5 = getSupportFragmentManager().findFragmentByTag(meetingFragmentTag);
        if (tempFragment5 == null) {
            meetingsFragment = NewMeetingFragment.newInstance();
        } else {
            meetingsFragment = (NewMeetingFragment) tempFragment5;
        }

        Fragment tempFragment1 = getSupportFragmentManager().findFragmentByTag(contactsFragmentTag);
        if (tempFragment1 == null) {
            contactFragment = new ContactFragment();
        } else {
            contactFragment = (ContactFragment) tempFragment1;
        }

        // A new presenter is constructed on every initData call, for both new and reused contact
        // fragments; the result is not kept in a field here.
        new ContactPresenterImpl(this, contactFragment);

        Fragment tempSettingFragment = getSupportFragmentManager().findFragmentByTag(settingFragmentTag);
        if (tempSettingFragment == null) {
            settingFragment = new SettingFragment();
        } else {
            settingFragment = (SettingFragment) tempSettingFragment;
        }

        btnJoin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivCreateGroup.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        btnCreateMeeting.setOnClickListener(this);

        // The popup fills the screen. Any touch on it dismisses it through popupTouchListener, and
        // dismissal resets the status bar to white.
        joinMeetingPopup = new PopupWindow(joinMeetingPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        joinMeetingPopup.setOnDismissListener(popupDismissListener);
        joinMeetingPopupView.setOnTouchListener(popupTouchListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.info(TAG, "onWindowFocusChanged :" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, but showPopup returns early unless the first-show flag is
        // still set, so the guide appears once.
        if (hasFocus) {
            if (!joinMeetingPopup.isShowing()) {
                showPopup();
            }
        }
    }


    /**
     * Adds the meeting, settings and contact fragments to fl_room_list in one hidden transaction,
     * skipping any already present under its tag; the tab selection later decides which one is
     * shown.
     */
    private void setDefaultFragment() {
        Logger.info(TAG, "setDefaultFragment");
        // The title starts as the home string and the join/create button group stays hidden until
        // the meeting tab is shown.
        setBtnBackVisibility(View.GONE, getString(R.string.home));
        rlButtonGroup.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fm.findFragmentByTag(meetingFragmentTag) == null) {
            transaction.add(R.id.fl_room_list, meetingsFragment, meetingFragmentTag).hide(meetingsFragment);
        }
        if (fm.findFragmentByTag(settingFragmentTag) == null) {
            transaction.add(R.id.fl_room_list, settingFragment, settingFragmentTag).hide(settingFragment);
        }
        if (fm.findFragmentByTag(contactsFragmentTag) == null) {
            transaction.add(R.id.fl_room_list, contactFragment, contactsFragmentTag).hide(contactFragment);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_join_meeting) {
            startJoinRoomActivity();

        } else if (vId == R.id.btn_create_room) {
            startCreateMeetingActivity();

        } else if (vId == R.id.btn_back) {
            // 关闭
            if (contactFragment != null && contactFragment.isVisible()) {
                contactFragment.showContactsView();
                // 清空选中数据
                InstantMeetingOperation.getInstance().clearSelectUserData();
                EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_CLOSE_CREATE_GROUP));
            }
        }
    }

    /**
     * 切换到会议列表界面
     */
    private void turnToRoomListFragment() {
        Logger.info(TAG, "turnToRoomListFragment");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_F4F5FC);
        // Same pattern as the other turnTo methods: hide the previous fragment, record and show
        // the target, adjust the toolbar, and commit in one transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = meetingsFragment;
        transaction.show(currentFragment);
        // Only the meeting tab shows the join/create buttons; the other tabs set the group
        // INVISIBLE, so its layout space is kept.
        rlButtonGroup.setVisibility(View.VISIBLE);
        ivCreateGroup.setVisibility(View.GONE);
        setBtnBackVisibility(View.GONE, getString(R.string.hst_meeting));
        transaction.commit();
    }

    /**
     * 切换到设置界面
     */
    private void turnToSettingFragment() {
        Logger.info(TAG, "turnToSettingFragment");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_F4F5FC);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = settingFragment;
        transaction.show(currentFragment);
        rlButtonGroup.setVisibility(View.INVISIBLE);
        setBtnBackVisibility(View.GONE, getString(R.string.hst_menu_setting));
        transaction.commit();
    }

    /**
     * 切换到联系人界面
     */
    private void turnToContactsFragment() {
        Logger.info(TAG, "turnToContactsFragment");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = contactFragment;
        transaction.show(currentFragment);
        rlButtonGroup.setVisibility(View.INVISIBLE);
        setBtnBackVisibility(View.GONE, getString(R.string.hst_contacts));
        transaction.commit();
    }

    /**
     * 切换到主页界面
     */
    private void turnToHomeFragment() {
        Logger.info(TAG, "turnToContactsFragment");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = homeFragment;
        transaction.show(currentFragment);
        rlButtonGroup.setVisibility(View.INVISIBLE);
        setBtnBackVisibility(View.GONE, getString(R.string.home));
        transaction.commit();
    }

    /**
     * Public so that other code can change the back button and title together.
     */
    public void setBtnBackVisibility(int visibility, String title) {
        btnBack.setVisibility(visibility);
        tvTitle.setText(title);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        changeFragment(checkId);
    }


    private void changeFragment(int checkId) {

        // While paused, the radio button still changes its check, but the shown fragment and
        // toolbar stay as they were.
        if (isPause) {
            return;
        }

        if (checkId == R.id.rb_meeting) {
            turnToRoomListFragment();

        } else if (checkId == R.id.rb_contacts) {
            turnToContactsFragment();

        } else if (checkId == R.id.rb_setting) {
            turnToSettingFragment();

        } else if (checkId == R.id.rb_home) {
            turnToHomeFragment();

        } else if (checkId == R.id.rb_file_share) {
            // 首页文件共享页面，已隐藏
            turnFileShareFragment();
        }
    }

    private void turnFileShareFragment() {
    }

    private void startJoinRoomActivity() {
        Intent intent = new Intent(RoomListActivity.this, JoinRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);

    }

    private void startCreateMeetingActivity() {
        Intent intent = new Intent(RoomListActivity.this, CreateMeetingActivity.class);
        // The action string lets CreateMeetingActivity tell this launch apart from others.
        intent.setAction("INTENT_CREATER_ROOM");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * 进行状态栏的颜色设置
     *
     * @param color 状态栏颜色值
     */
    private void setStatusBarColor(int color) {
        // 取消透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor has an effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, and
        // the translucent flag is cleared first so the color is painted opaque.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            setStatusBarColor(getResources().getColor(R.color.white));
        }
    };

    private View.OnTouchListener popupTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            joinMeetingPopup.dismiss();
            // Returning true consumes the touch, so it does not reach the views under the popup.
            return true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from holding the key. Because pressTime starts
        // at 0, the first press shows the toast. Example: a toast at t=10000 sets pressTime=10000;
        // a press at 11500 (1500 ms later) exits, while one at 12500 (2500 ms later) shows the
        // toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (joinMeetingPopup.isShowing()) {
                joinMeetingPopup.dismiss();
            } else {
                if (System.currentTimeMillis() - pressTime > 2000) {
                    ToastUtils.shortToast(R.string.press_again_to_exit);
                    pressTime = System.currentTimeMillis();
                } else {
                    jumpSystemLauncher();
                }
            }
            // The back key is consumed in every branch, so the default handling never finishes the
            // activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到系统Launcher界面
     */
    private void jumpSystemLauncher() {
        // Finishes every other activity, logs out of PaaS, releases instant-meeting state, and
        // then finishes this one with the slide animation.
        ActivityManager.getInstance().finishOtherAllActivity(this);
        PaasOnlineManager.getInstance().logoutPaas();
        InstantMeetingOperation.getInstance().release();
        finish();
        overridePendingTransition(R.anim.activity_translate1,
                R.anim.activity_translate2);
    }

    /**
     * 显示弹窗
     */
    private void showPopup() {
        // 判断是否是首次显示弹窗
        if (!XmlUtil.isFirstShowJoinPopup(this)) {
            return;
        }

        Logger.info(TAG, "showPopup()");

        // showAsDropDown with a y-offset of minus the toolbar height puts the popup's top at the
        // toolbar's top edge, so the guide covers the toolbar too.
        rlToolbar = findViewById(R.id.rl_toolbar);
        joinMeetingPopup.showAsDropDown(rlToolbar, 0, -rlToolbar.getHeight());
        setStatusBarColor(getResources().getColor(R.color.white));

        // 新指引
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivKnow.getLayoutParams();
        //必须主动设置宽高否则getWith返回会为0
        ivKnow.measure(0, 0);
        // Aligns the guide image's right edge with the join button's centre. Example: right=700,
        // width=200, measured image width=300 gives leftMargin 700-300-100=300, so the image spans
        // 300..600, ending at the centre, 600.
        params.leftMargin = btnJoin.getRight() - ivKnow.getMeasuredWidth() - btnJoin.getWidth() / 2;
        params.topMargin = rlButtonGroup.getBottom();
        ivKnow.setLayoutParams(params);
        // Clearing the stored flag keeps later focus changes and launches from showing the guide
        // again.
        XmlUtil.setFirstShowJoinPopup(this, false);
    }

    /**
     * 显示退出房间dialog
     */
    public void showExitRoomListDialog() {
        if (isExitRoomListDialogShowing()) {// 防止弹出框重复出现
            return;
        }

        // The dialog is built only while the activity is still active.
        if (UiHelper.isActivityActive(this)) {

            exitRoomListDialog = DoubleButtonDialog.initInstance(this)
                    .setTitle(getString(R.string.hst_login_tip))
                    .setContentData(getString(R.string.hst_exitLoginTip))
                    .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                    .setLeftButtonText(getString(R.string.hst_cancel))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.hst_quit_room))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            dismissExitRoomListDialog();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            dismissExitRoomListDialog();
                            // Confirming releases instant-meeting state and then exits to
                            // IssueActivity through exitRoomList(false).
                            InstantMeetingOperation.getInstance().release();
                            exitRoomList(false);
                        }
                    });

            exitRoomListDialog.setCancelable(true);

            exitRoomListDialog.initShow();
        }
    }

    /**
     * 关闭退出房间Dialog
     */
    private void dismissExitRoomListDialog() {
        if (exitRoomListDialog != null) {
            exitRoomListDialog.dismiss();
            // Nulling the field makes isExitRoomListDialogShowing false, so the next call builds a
            // new dialog.
            exitRoomListDialog = null;
        }
    }

    /**
     * 控制退出RoomList界面逻辑
     *
     * @param isTurnToLogin 为false时跳转到IssueActivity
     */
    @Override
    public void exitRoomList(boolean isTurnToLogin) {
        // The false path clears session state (it posts EXIT_CLEAR, releases global platform data
        // and clears saved server info) and then opens IssueActivity; the true path only finishes.
        if (!isTurnToLogin) {
            EventBus.getDefault().post(new BaseDto(BaseDto.EXIT_CLEAR));
            PlatformConfig.getInstance().releaseGlobalData();
            AppCache.clearSaveInfoForServer(this);

            Intent intent = new Intent(this, IssueActivity.class);
            startActivity(intent);
        }

        // The isFinishing guard stops a second finish when the exit is triggered twice; the
        // listener takes over only on the false path.
        if (!isFinishing()) {
            if (listener != null && !isTurnToLogin) {
                listener.exit();
            } else {
                finishWithAnimation();
            }
        }
    }

    /**
     * 结束当前界面并播放退出动画
     */
    public void finishWithAnimation() {
        finish();
        // The transition override is called right after finish so that this exit uses these
        // animations.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);

    }

    public void setExitRoomListListener(ExitRoomListListener listener) {
        this.listener = listener;
    }

    public interface ExitRoomListListener {
        void exit();
    }

    private boolean isExitRoomListDialogShowing() {
        return (exitRoomListDialog != null && exitRoomListDialog.isShowing());
    }

    /**
     * 主页的更多事件，切换到会议页面
     */
    @Override
    public void onItemMoreClick() {
        // Checking the meeting button goes through onCheckedChanged, so the normal tab switch
        // runs.
        radioGroup.check(R.id.rb_meeting);
    }

    public Button getBtnCreateMeeting() {
        return btnCreateMeeting;
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event, whatever
     * the method's name.
     */
    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {
        switch (baseDto.getType()) {
            case BaseDto.MEETINGACTIVITY_FORCE_EXIT_TO_ACCOUNT:
                // Forced logout: the left button is hidden, so the only choice is OK, which exits.
                // The message includes the current user's name.
                new DoubleButtonDialog(this)
                        .setLeftButtonText(getString(R.string.hst_cancel))
                        .setRightButtonText(getString(R.string.hst_ok))
                        .setTitle(getString(R.string.hst_login_tip))
                        .setContentData(String.format(getString(R.string.hst_quite_login_tip), PlatformConfig.getInstance().getCurrentUserInfo().getUserName()))
                        .hideLeftButton()
                        .setListener(new DoubleButtonDialog.IOnClickListener() {

                            @Override
                            public void leftButtonClick(Dialog dialog) {
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                exitRoomList(false);
                            }
                        }).initShow();
                break;

            case BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT:
                // A non-null int value asks for confirmation through the exit dialog, while a null
                // value exits immediately.
                if (baseDto.getIntValue() != null) {
                    showExitRoomListDialog();
                } else {
                    exitRoomList(false);
                }
                break;

            default:
                break;
        }
    }
}
