/*
 * Shows the current meeting's name, id, invite code, online user count and the local user's role,
 * and keeps the count live while the dialog is visible. The constructor binds views and fills them
 * from MeetingModule. show refreshes count and role, hides the invite row when the server is not
 * an FM server, and registers userNumberListener, which dismiss removes again. Count updates from
 * that listener go straight into the count text view.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.ixrodor.meeting.modules.UserModel;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.sdk.server.ServerManager;

/**
 * 会议信息详情
 */
public class MeetingInfoDialog extends FullScreenWithStatusBarDialog implements View.OnClickListener {

    private static final String TAG = "MeetingInfoDialog";
    @BindView(R.id.meeting_name_textview)
    TextView meetingNameTextView;           // 会议名称

    @BindView(R.id.meeting_id_textview)
    TextView meetingIdTextView;             // 会议id

    @BindView(R.id.online_user_num_textview)
    TextView onlineUserNumTextView;         // 在线人数

    @BindView(R.id.my_role_textview)
    TextView myRoleTextView;

    @BindView(R.id.meetingInfoToolBar)
    Toolbar meetingInfoToolBar;

    @BindView(R.id.back_imageview)
    ImageView backImageView;

    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.my_invite_code_textview)
    TextView myInviteCodeTextView;          // 邀请码

    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;

    private UserModel userModel;

    public MeetingInfoDialog(Context context, boolean isPortrait) {
        super(context, isPortrait);

        setContentView(R.layout.dialog_meeting_info);
        // Binding must come before initViews, which writes into the bound text views.
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();

    }

    @Override
    protected void initViews() {
        // Fetched before the meetingInfo check, so show and dismiss still have a user model when
        // no meeting info exists.
        userModel = (UserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        MeetingInfo meetingInfo = MeetingModule.getInstance().getMeetingInfo();
        // Without meeting info the name, id, title, invite code, count and role stay unset here;
        // show still fills count and role later.
        if (meetingInfo == null) {
            return;
        }
        meetingNameTextView.setText(meetingInfo.roomName);
        meetingIdTextView.setText(String.valueOf(meetingInfo.roomId));
        titleTextView.setText(R.string.hst_meeting_info);
        myInviteCodeTextView.setText(meetingInfo.inviteCode);

        setOnlineUserNumber(userModel.getUserCount());
        initRoleTextView();
    }

    /**
     * 设置 toolbar 的高度
     */
    public void setToolBarHeight() {
        // Portrait uses toolbarHeight and landscape uses toolbarHeightLand; getDimension returns
        // pixels as a float, which is truncated to int.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams lp = meetingInfoToolBar.getLayoutParams();
            lp.height = (int) getContext().getResources().
                    getDimension(R.dimen.toolbarHeight);
            meetingInfoToolBar.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = meetingInfoToolBar.getLayoutParams();
            lp.height = (int) getContext().getResources().
                    getDimension(R.dimen.toolbarHeightLand);
            meetingInfoToolBar.setLayoutParams(lp);
        }
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_imageview) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        // Count and role are re-read on every show because they may have changed while the dialog
        // was hidden.
        setOnlineUserNumber(userModel.getUserCount());
        initRoleTextView();

        // 非 FM 服务器时隐藏邀请码
        if (!ServerManager.getInstance().isCurFMServer()) {
            inviteLayout.setVisibility(View.GONE);
        }

        // Registered before super.show, so count changes while the dialog is visible reach
        // setOnlineUserNumber; dismiss removes it, so show and dismiss come in pairs.
        userModel.addListener(userNumberListener);
        super.show();
    }

    @Override
    public void dismiss() {
        Logger.info(TAG, "meeting info dialog dismiss");
        userModel.removeListener(userNumberListener);
        super.dismiss();
    }

    public UserModelListenerImpl userNumberListener = new UserModelListenerImpl(5,
            UserModelListenerImpl.ThreadMode.MAIN) {
        @Override
        public void onUserCountChanged(int userCount) {
            // Calls the base handler first, then writes the new count into the text view.
            super.onUserCountChanged(userCount);
            setOnlineUserNumber(userCount);
        }
    };

    /**
     * 显示 权限类别
     */
    private void initRoleTextView() {
        BaseUser localUser = userModel.getLocalUser();
        // Manager takes precedence over main speaker; anyone else gets the default role string.
        int stringId = localUser.isManager() ? R.string.hst_metting_roletype3 :
                localUser.isMainSpeakerDone() ? R.string.hst_userl_operation :
                        R.string.hst_metting_roletype1;
        myRoleTextView.setText(
                getContext().getString(stringId)
        );
    }

    /**
     * 设置 在线人数
     */
    private void setOnlineUserNumber(int number) {
        // The count is shown as decimal text, for example 12 users gives "12".
        onlineUserNumTextView.setText(String.valueOf(number));
    }
}
