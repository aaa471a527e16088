/*
 * Hosts the meeting tab: three action panels (join by number, instant meeting, scheduled meeting),
 * a search entry and a ViewPager with three child tabs kept in step with a RadioGroup. Radio
 * clicks move the pager and page changes check the matching radio, with curPos breaking the loop
 * between the two listeners. The instant meeting path checks the user's right, shows
 * loginManagerDialog, asks the presenter to create a room, and gets the answer in
 * onCreateMeetingResult, which may join through enterRoom. The scheduled path checks a different
 * right and opens a web page. onAttach must run before any click, since it sets
 * loginManagerDialog.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.WebCreateMeeting;
import com.drabefen.fastmeetingcloud.activity.JoinRoomActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.activity.SearchActivity;
import com.drabefen.fastmeetingcloud.adapter.FragmentTabAdapter;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.contract.IMeetingScheduleContract;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.fastmeetingcloud.model.FrontMeetingUserRightModel;
import com.drabefen.fastmeetingcloud.presenter.MeetingSchedulePresenter;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ValidatorUtil;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.WebViewActivity;

/**
 * Function 会议 TAb 栏 fragment， 用于包含加入房间、预约会议、即时会议以及会议列表的显示
 */
public class NewMeetingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        IMeetingScheduleContract.IMeetingScheduleView, ViewPager.OnPageChangeListener {

    /**
     * Log tag, used here only by onHiddenChanged.
     */
    public static final String TAG = "NewMeetingFragment";

    /**
     * Stays null until the first instant meeting request. It is then created once and reused,
     * reports back through onCreateMeetingResult, and is stopped in onDestroy.
     */
    private IMeetingScheduleContract.IMeetingSchedulePresenter meetingSchedulePresenter;
    @BindView(R.id.cvJoinMeeting)
    LinearLayout linearJoinMeeting;
    @BindView(R.id.cvCreateMeeting)
    LinearLayout linearCreateMeeting;
    @BindView(R.id.cvConferenceReservation)
    LinearLayout linearConferenceReservation;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbMeetingRoom)
    RadioButton rbMeetingRoom;
    @BindView(R.id.rbMeetingSchedule)
    RadioButton rbMeetingSchedule;
    @BindView(R.id.rbMeetingInstant)
    RadioButton rbMeetingInstant;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_customer_service)
    ImageView ivCustomerService;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Host set in onAttach by a cast, so attaching to an activity that is not an AppCompatActivity
     * throws ClassCastException.
     */
    private AppCompatActivity context;

    /**
     * Built in onAttach. It is shown while an instant meeting is created, dismissed when creation
     * fails, and used by enterRoom to start the join.
     */
    private LoginManagerDialog loginManagerDialog;


    /**
     * The arguments bundle is empty. None of the code here reads arguments back.
     */
    public static NewMeetingFragment newInstance() {
        NewMeetingFragment meetingFragment = new NewMeetingFragment();
        Bundle args = new Bundle();
        meetingFragment.setArguments(args);
        return meetingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (AppCompatActivity) context;
        loginManagerDialog = new LoginManagerDialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_new_meeting, container, false);
        // Fills every @BindView field from the inflated view, so it must come before any of those
        // fields is touched below.
        ButterKnife.bind(this, inflate);
        tvTitle.setText(R.string.app_product_name);
        // Visibility depends on whether ServerManager reports the current server as its FM server.
        if (ServerManager.getInstance().isCurFMServer()) {
            ivCustomerService.setVisibility(View.VISIBLE);
        } else {
            ivCustomerService.setVisibility(View.GONE);
        }
        tvTitle.setText(R.string.hst_meeting);

        ivCustomerService.setVisibility(View.GONE);
        //加入会议
        linearJoinMeeting.setOnClickListener(new NoRepeatClickListener() {
            @Override
            protected void onNoRepeatClick(View view) {
                onJoinMeeting();
            }
        });
        //即时会议
        linearCreateMeeting.setOnClickListener(new NoRepeatClickListener() {
            @Override
            protected void onNoRepeatClick(View view) {
                onCreateMeeting();
            }
        });
        //预约会议
        linearConferenceReservation.setOnClickListener(new NoRepeatClickListener() {
            @Override
            protected void onNoRepeatClick(View view) {
                onConferenceReservation();
            }
        });

        //客服登录
        ivCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing an empty nickname makes startJoinMeeting fall back to the signed-in
                // user's display name.
                joinCustomerServiceRoom("", ivCustomerService.getContext());
            }
        });



        //如果需要更改ViewPager的子fragment节点需要更改这里
        Fragment[] tabFragments = new Fragment[3];


        // Tab 0 is the room list, created with a "mode" argument of 0. Tab order here must match
        // the indexes used in onCheckedChanged and onPageSelected.
        tabFragments[0] = new RoomListFragment2();
        Bundle args = new Bundle();
        args.putInt("mode", 0);

        tabFragments[0].setArguments(args);

        tabFragments[1] = ScheduleMeetingFragment.newInstance();
        tabFragments[2] = new InstantConfFragment();


        //为ViewPager设置adapter
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), tabFragments);
        // The adapter uses the child fragment manager, so the three tab fragments live and die
        // with this fragment.
        viewPager.setAdapter(tabAdapter);

        //设置ViewPager监听
        viewPager.addOnPageChangeListener(this);

        //设置单选栏监听
        radioGroup.setOnCheckedChangeListener(this);

        //默认显示会议室列表
        rbMeetingRoom.setChecked(true);

        //会议室搜索
        tvSearch.setOnClickListener(v -> {
            // Opens the room search screen with a plain intent and no extras.
            startActivity(new Intent(getContext(), SearchActivity.class));
        });
        return inflate;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView adds this fragment as a page listener again, so it is removed here
        // before the view goes away.
        viewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    /**
     * 加入客服房间
     */
    public void joinCustomerServiceRoom(String nickName, Context context) {
        // The normal-exit flag is written before the join starts, and GlobalData's normal
        // start/end flag is cleared only after startJoinMeeting returns.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        startJoinMeeting(nickName, context);
        GlobalData.setNormalStartEnd(false);
    }


    /**
     * 加入客服房间
     */
    private void startJoinMeeting(String nickName, Context context) {
        // An empty nickname is replaced by the current user's display name, or by "unknown" when
        // no user info is available.
        if (nickName.isEmpty()) {
            CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
            if (currentUserInfo != null) {
                nickName = currentUserInfo.getDisplayName();
            } else {
                nickName = "unknown";
            }
        }
        // A fixed numeric room id. The checks below run in order: empty values end silently, a
        // non-numeric id shows a toast, and no network shows a toast.
        String roomIdStr = "20088";
        // 校验房间号
        if (TextUtils.isEmpty(roomIdStr) || TextUtils.isEmpty(nickName)) {
            // 房间号或昵称为空，不启动加入会议流程
            return;
        }
        if (!ValidatorUtil.isNumeric(roomIdStr)) {
            // 房间号格式有问题
            ToastUtils.shortToast(R.string.RESULT_ROOM_NUM_NOT_EXIST);
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }
        //将用户输入数据封装及传递
        Intent intent = new Intent();
        // The numeric check above keeps parseLong from failing on non-digit text.
        intent.putExtra("roomId", Long.parseLong(roomIdStr));
        intent.putExtra("nickname", nickName);

        String meetingPassword = "";
        intent.putExtra("meetingPassword", meetingPassword);


        JoinRoomParam joinParam = new JoinRoomParam();
        // This join carries no meeting password, starts with audio and video off, and sets the
        // save flag.
        joinParam.setJoinType(2);

        joinParam.setSaveFlag(true);

        joinParam.setAudioEnable(false);
        joinParam.setVideoEnable(false);
        intent.putExtra("join_param", joinParam);

        intent.setAction("INTENT_ACTION_JOIN_MEETING");

        // A fresh dialog is built from the context argument rather than using the field, so this
        // path works with any caller's context.
        LoginManagerDialog loginManagerDialog = new LoginManagerDialog(context);
        loginManagerDialog.joinMeeting(intent);
    }


    @Override
    public void onDestroy() {
        // The presenter is null here when no instant meeting was ever requested, hence the check.
        if (meetingSchedulePresenter != null) {
            meetingSchedulePresenter.onStop();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.info(TAG, "onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * 这里监听RadioGroup点击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 点击RadioGroup对应按钮后，ViewPager需要跳到对应的Fragment
        if (checkedId == R.id.rbMeetingRoom && curPos != 0) {
            // The curPos test skips setCurrentItem when the pager is already on that page. This
            // stops the loop with onPageSelected, which checks a radio button in turn.
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rbMeetingSchedule && curPos != 1) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.rbMeetingInstant && curPos != 2) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Index of the last page reported by onPageSelected. It starts at 0, the pager's first item,
     * so checking the room button during setup does not move the pager.
     */
    private int curPos;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 这里我们还要监听ViewPager的滑动事件，使用户滑动切换界面时，RadioGroup也对应着改变
     * 例如：用户滑动至FragmentB的时候，RadioGroup的子项也要对应着改变checked
     */
    @Override
    public void onPageSelected(int position) {
        // curPos is set before the radio is checked. Example: a swipe to page 1 sets curPos=1,
        // then checks rbMeetingSchedule, and onCheckedChanged then sees curPos 1 and does nothing.
        curPos = position;
        switch (position) {
            case 0:
                rbMeetingRoom.setChecked(true);
                break;
            case 1:
                rbMeetingSchedule.setChecked(true);
                break;
            case 2:
                rbMeetingInstant.setChecked(true);
                break;
            default:
                break;
        }
        // Only the selected tab is bold. For curPos 2 the flags are false, false, true.
        updateTextStyleOnCheckChanged(curPos == 0, curPos == 1, curPos == 2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateMeetingResult(boolean create, int roomId) {
        // On success the room is entered only when the host is a RoomListActivity; in any other
        // host nothing more happens here. On failure the progress dialog is dismissed.
        if (create) {
            if (getContext() instanceof RoomListActivity) {
                enterRoom(roomId);
            }

        } else {
            if (loginManagerDialog != null) {
                loginManagerDialog.dismiss();
            }
        }
    }

    public void enterRoom(long roomId) {
        Intent intent = new Intent();
        intent.putExtra("roomId", roomId);
        // Nickname fallback order: the instant meeting's local user name, then the current user's
        // name, then PlatformConfig's own name.
        if (InstantMeetingOperation.getInstance().getLocalUser() != null) {
            intent.putExtra("nickname", InstantMeetingOperation.getInstance().getLocalUser().getName());
        } else {
            CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
            if (currentUserInfo != null) {
                intent.putExtra("nickname", currentUserInfo.getName());
            } else {
                intent.putExtra("nickname", PlatformConfig.getInstance().getName());
            }
        }
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        // Uses the dialog built in onAttach, the same one shown in onCreateMeeting.
        loginManagerDialog.joinMeeting(intent);
    }

    private void onJoinMeeting() {
        // getActivity() returns null once the fragment is detached, so the click is ignored then.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        //进入加入会议
        startActivity(new Intent(activity, JoinRoomActivity.class));
        // The custom enter/exit animations must be set right after startActivity to take effect.
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    private void onCreateMeeting() {
        // The right check answers through a callback with a boolean. False shows a toast and
        // stops.
        FrontMeetingUserRightModel.getInstance().hasRight("meeting_now", meetingNowData -> {
            if (!meetingNowData) {
                // Posted to the main thread through HandlerUtils, so the toast shows on the UI
                // thread whichever thread runs the callback.
                HandlerUtils.postToMain(() -> ToastUtils.shortToast(R.string.have_no_user_right));
                return;
            }

            if (loginManagerDialog != null) {
                loginManagerDialog.show();
            }

            // The presenter is created on first use and kept for later requests.
            if (meetingSchedulePresenter == null) {
                meetingSchedulePresenter = new MeetingSchedulePresenter(this);
            }
            meetingSchedulePresenter.createMeeting();
        });

    }


    private void onConferenceReservation() {


        FrontMeetingUserRightModel.getInstance().hasRight("schedule_meeting", scheduleMeetingData -> {
            if (!scheduleMeetingData) {
                HandlerUtils.postToMain(() -> ToastUtils.shortToast(R.string.have_no_user_right));
                return;
            }
            Bundle bundle = new Bundle();
            // The page URL comes from ServerManager under a named address key and is passed to
            // WebViewActivity as the "url" extra.
            String url = ServerManager.getInstance().getAddress("MEETING_H5_CREATE_MEETING_PAGE");
            bundle.putString("url", url);
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // WebCreateMeeting is registered with the JavaScript bridge after the web activity is
            // started.
            JavaScriptBridge.getInstance().registerJavaScriptBridge(WebCreateMeeting.class);
        });

    }

    /**
     * Each flag picks BOLD when true and NORMAL when false for its own radio button.
     */
    private void updateTextStyleOnCheckChanged(boolean rbMeetingRoomCheckedChange,
                                               boolean schedulesCheckedChange, boolean rbInstantCheckedChange) {
        rbMeetingRoom.setTypeface(Typeface.defaultFromStyle(rbMeetingRoomCheckedChange ? Typeface.BOLD : Typeface.NORMAL));
        rbMeetingSchedule.setTypeface(Typeface.defaultFromStyle(schedulesCheckedChange ? Typeface.BOLD : Typeface.NORMAL));
        rbMeetingInstant.setTypeface(Typeface.defaultFromStyle(rbInstantCheckedChange ? Typeface.BOLD : Typeface.NORMAL));
    }


}
