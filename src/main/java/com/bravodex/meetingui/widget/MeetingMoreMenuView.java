/*
 * Builds the content of the meeting "more" popup: a grid of feature items, assembled once at
 * construction from config flags and the local user's role permission, plus the apply-manager,
 * exit and close buttons. Grid clicks are told apart by each item's image resource id and
 * forwarded to the IMeetingMoreMenuListener set through setIMeetingMoreMenuContainerListener. The
 * meeting side pushes state back through the public setters, which update MoreAdapter by the same
 * image ids and keep the toggle states in fields. Visibility and badge setters post their work to
 * the view's queue, and the layout switches between a right-side panel and a bottom sheet with
 * orientation.
 */
package com.bravodex.meetingui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.adapter.MoreAdapter;
import com.bravodex.meetingui.bean.MoreBean;
import com.bravodex.meetingui.container.interfaces.IMeetingMoreMenuListener;
import com.bravodex.meetingui.dialog.SimpleTipsDialog2;
import com.bravodex.meetingui.utils.PermissionUtils;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;
import com.bravodex.meetingui.utils.PopupWindowBuilder;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.ArrayList;
import java.util.List;

public class MeetingMoreMenuView extends BasePopupWindowContentView implements
        View.OnClickListener,
        MoreAdapter.OnMoreClick{
    private static String RECORD_TYPE = "RecordingCheckBoxState";
    private Context context;
    private TextView exitMeetingLayout;
    private TextView applyManagerView;
    private RelativeLayout parentContentLayout;
    private PopupWindowBuilder popupWindowBuilder;
    private IMeetingMoreMenuListener meetingMoreContainerListener;
    private SimpleTipsDialog2 stopDialog;
    private GridView gvList;
    private MoreAdapter moreAdapter;
    /**
     * Grid order follows the order in which initList appends items; MoreAdapter receives this same
     * list, and nothing else in this class adds to it.
     */
    private List<MoreBean> beanList =new ArrayList<>();
    /**
     * These three flags hold the last state pushed through the checkbox setters, so that the
     * show/hide setters can hand the adapter the current state when an item is shown again.
     */
    private boolean isRecordRc = false;//云录制选中状态
    private boolean isOffScreen = false;//截屏选中状态
    private boolean isOffWatermark = false;//水印选中状态

    public MeetingMoreMenuView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MeetingMoreMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The layout must be inflated before any findViewById call. Landscape placement is applied
     * here only when the view starts out not in portrait; later rotations go through
     * onConfigurationChanged.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.meeting_more_menu_layout, this, true);
        parentContentLayout = findViewById(R.id.cl_more_root_layout);
        initView();
        if (!Utils.isPortrait(context)) {
            onLandscapeListener();
        }
        initEvent();
    }

    private void initView() {
        // 按钮布局
        RelativeLayout rlButton = findViewById(R.id.cl_more_root_layout);

        // 关闭按钮
        View closeButton = rlButton.findViewById(R.id.im_close);
        closeButton.setOnClickListener(this);

        applyManagerView = findViewById(R.id.tv_apply_manager);
        applyManagerView.setOnClickListener(this);

        exitMeetingLayout = findViewById(R.id.tv_exit_meeting);
        exitMeetingLayout.setOnClickListener(this);

        initList();

        // The constructor calls this method before any listener can be assigned, so at
        // construction the label keeps its layout text until the owner calls setManagerViewText.
        if (meetingMoreContainerListener != null) {
            if (meetingMoreContainerListener.isManager()) {
                setManagerViewText(R.string.meetingui_abandon_manager);
            } else {
                setManagerViewText(R.string.meetingui_apply_manager);
            }

        }

        // Only showSinglePermissionDialog uses this builder, to show the camera or mic settings
        // prompt.
        popupWindowBuilder = new PopupWindowBuilder(context);
    }

    /**
     * Invite is added only when UiEntrance has an external holder, and vote only when the client
     * config's isEnableNewVote is above zero. Watermark is added only when the local user holds
     * CONFIG_WATER_MARK. Every item is identified by its image id in onClick and in the adapter
     * lookups, so no two items may share an image id. The video item is the only one here with
     * different first and second string ids.
     */
    private void initList(){
        gvList = findViewById(R.id.gv_list);
        moreAdapter = new MoreAdapter(getContext());

        if (UiEntrance.getInstance().hasExternalHolder()) {
            beanList.add(new MoreBean(R.string.meetingui_invite, R.string.meetingui_invite, R.mipmap.more_invitation, 0));//邀请
        }

        beanList.add(new MoreBean(R.string.meetingui_change_layout, R.string.meetingui_change_layout , R.mipmap.more_layout, 0));//布局

        beanList.add(new MoreBean(R.string.meetingui_chat, R.string.meetingui_chat , R.mipmap.more_chat, 0));//聊天

        beanList.add(new MoreBean(R.string.meetingui_video_open_start, R.string.meetingui_video_open_stop , R.drawable.selector_more_video_pre, 0));//视频

        if(ConfConfig.getInstance().readClientConfig().config.isEnableNewVote>0){
            beanList.add(new MoreBean(R.string.meetingui_vote, R.string.meetingui_vote, R.mipmap.icon_more_vote, 0));//投票
        }

        // The cast assumes the module registered under "USER_MODEL" implements IUserModel, and
        // getLocalUser must return a user, because its id is read at once.
        IUserModel iUserModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        BaseUser localUser = iUserModel.getLocalUser();
        if (RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.CONFIG_WATER_MARK})) {
            beanList.add(new MoreBean(R.string.hst_open_interface_watermark, R.string.hst_off_interface_watermark,R.drawable.selector_more_watermark, 0));//水印
        }
        beanList.add(new MoreBean(R.string.meetingui_meeting_info, R.string.meetingui_meeting_info, R.mipmap.more_meeting_info, 0));//会议信息

        beanList.add(new MoreBean(R.string.meetingui_setting, R.string.meetingui_setting, R.mipmap.more_setting, 0));//设置

        moreAdapter.setBeanList(beanList);
        gvList.setAdapter(moreAdapter);
        moreAdapter.setOnMoreClick(this);


    }

    /**
     * isRecordRc is kept so that setServerRcEnable and setServerRcVisibility pass the latest
     * recording state to the adapter.
     */
    public void setCloudRecordingCheckBoxState(boolean isChecked) {
        isRecordRc = isChecked;
        moreAdapter.setCheckBoxState(isChecked,R.drawable.selector_more_record);
    }

    /**
     * 设置音频状态
     * @param isChecked
     */
    public void setMicCheckBoxState(boolean isChecked) {
    }

    /**
     * 设置摄像头状态
     * @param isChecked
     */
    public void setCameraCheckBoxState(boolean isChecked) {
    }

    /**
     * 设置截屏状态
     * @param isChecked
     */
    public void setScreenCheckBoxState(boolean isChecked) {
        isOffScreen = isChecked;
        moreAdapter.setCheckBoxState(isChecked,R.drawable.selector_more_screen);
    }

    /**
     * 设置水印状态
     * @param isChecked
     */
    public void setWaterMarkCheckBoxState(boolean isChecked) {
        isOffWatermark = isChecked;
        moreAdapter.setCheckBoxState(isChecked,R.drawable.selector_more_watermark);
    }

    /**
     * 设置视频预览状态
     * @param isChecked
     */
    public void setVideoCheckBoxState(boolean isChecked) {
        // This does not just flip the checkbox: videoPreview compares the request with the video
        // model and may ask for camera permission first.
        videoPreview(isChecked);
    }

    public void setStimulateCheckBoxState(boolean isChecked) {
    }

    public void isAudioMeetingState(boolean isAudioMeeting) {

    }

    /**
     * res is a string resource id, resolved through this view's context.
     */
    public void setManagerViewText(int res) {
        applyManagerView.setText(context.getResources().getString(res));
    }

    @Override
    public void onClick(View v) {
        // After recycle clears the listener, every button click on this view is ignored, including
        // close.
        if (meetingMoreContainerListener == null) {
            return;
        }

        int id = v.getId();
        // Both the background id and the close button dismiss the popup; this class registers only
        // im_close, so the other id reaches this method only if registered elsewhere.
        if (id == R.id.close_background_view || id == R.id.im_close) {
            // 退出按钮
            dismissPopupWindow();
        }else if (id == R.id.tv_apply_manager) {
            meetingMoreContainerListener.onClickApplyManagerListener();
        } else if (id == R.id.tv_exit_meeting) {
            // The popup is dismissed before the listener is told to finish the meeting.
            dismissPopupWindow();
            meetingMoreContainerListener.onClickFinishMeetingListener();
        }
    }

    @Override
    public void onClick(int position,MoreBean moreBean) {
        // The branch is chosen by comparing the clicked bean's image id with resource ids, which
        // is why those ids act as item keys.
        if(moreBean.getImgId()==R.mipmap.more_invitation){//邀请
            meetingMoreContainerListener.onClickInvitationItemListener();
        }else if(moreBean.getImgId()==R.mipmap.more_layout){//布局
            meetingMoreContainerListener.onClickChangeLayoutItemListener();
        }else if(moreBean.getImgId()==R.mipmap.more_chat){//聊天
            meetingMoreContainerListener.onClickChatItemListener();
            // Opening chat clears its unread badge by posting a count of zero.
            setChatMarkNumber(0);//清除未读数量
        }else if(moreBean.getImgId()==R.drawable.selector_more_record){//云录制
            // The selected state is read from the adapter, not from isRecordRc. While recording is
            // on, a confirm dialog is shown before stopping. While it is off, recording is started
            // at once. The checkbox itself changes only when the owner later calls
            // setCloudRecordingCheckBoxState.
            boolean checked = moreAdapter.getItemInfo(R.drawable.selector_more_record).isSelect();
            if(checked) {
                showStopDialog();
            }else {
                meetingMoreContainerListener.enableCloudRecording(!checked);
            }
        }else if(moreBean.getImgId()==R.drawable.selector_more_video_pre){//视频
            boolean checked = moreAdapter.getItemInfo(R.drawable.selector_more_video_pre).isSelect();
            // Requests the opposite of the current selection; for example, selected false asks
            // videoPreview to enable the preview.
            setVideoCheckBoxState(!checked);
        }else if(moreBean.getImgId()==R.mipmap.more_setting){//设置
            meetingMoreContainerListener.onClickSettingListener();
            dismissPopupWindow();
        }else if(moreBean.getImgId()==R.mipmap.more_user){//成员
            meetingMoreContainerListener.onClickAttendeeItemListener();
        }else if(moreBean.getImgId()==R.mipmap.icon_more_vote){//投票
            IUserModel iUserModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
            BaseUser baseUser = iUserModel.getLocalUser();
            long id = baseUser.getUserId();
            UiEntrance.getInstance().getMeetingListener().onShowVoteDialog(getContext(),id, baseUser.getNickName());
        }else if(moreBean.getImgId()==R.drawable.selector_more_screen){//截屏
            // Example: if screen capture is selected (true) and watermark is not (false), the
            // listener gets enableOffScreen(false) and then enableWaterMark(true). If the
            // watermark is already selected, only enableOffScreen(false) is sent.
            boolean checked = moreAdapter.getItemInfo(R.drawable.selector_more_screen).isSelect();
            meetingMoreContainerListener.enableOffScreen(!checked);
            boolean checked2 = moreAdapter.getItemInfo(R.drawable.selector_more_watermark).isSelect();
            //截屏由选中变为未选中且水印未选中时,同步开启水印
            if(checked && !checked2){
                meetingMoreContainerListener.enableWaterMark(true);
            }
        }else if(moreBean.getImgId()==R.drawable.selector_more_watermark){//水印
            boolean checked = moreAdapter.getItemInfo(R.drawable.selector_more_watermark).isSelect();
            // The watermark item toggles by sending the opposite of its current selection; the
            // checkbox waits for setWaterMarkCheckBoxState.
            meetingMoreContainerListener.enableWaterMark(!checked);
        }else if(moreBean.getImgId()==R.mipmap.more_meeting_info){//会议信息
            // The popup is dismissed in every case, but meeting info opens only when an external
            // holder exists.
            dismissPopupWindow();
            if (UiEntrance.getInstance().hasExternalHolder()) {
                UiEntrance.getInstance().getExternalHolder().openMeetingInfo();
            }
        }
    }


    /**
     * 显示关闭云录制提示框
     */
    private void showStopDialog(){
        // Any earlier confirm dialog is dismissed first, so at most one held by this view stays
        // open.
        if (stopDialog!=null){
            stopDialog.dismiss();
        }
        stopDialog = new SimpleTipsDialog2.Builder().title(getContext().getString(R.string.meetingui_remind))
                .btnLeft(getContext().getString(R.string.meetingui_cancel))
                .btnRight(getContext().getString(R.string.meetingui_confirm))
                .tips(getContext().getString(R.string.meetingui_toast_are_you_sure_stop_cloud_recording))
                .cancelOnTouchOutside(true)
                .interactionListener(new SimpleTipsDialog2.InteractionListener() {
                    @Override
                    public void onDisMiss() {

                    }

                    @Override
                    public void onLeftBtnClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(DialogFragment dialog) {//关闭录制
                        dialog.dismiss();
                        meetingMoreContainerListener.enableCloudRecording(false);
                    }
                }).build();
        // The context must be a FragmentActivity, because the dialog is shown through its support
        // fragment manager under the tag "stopDialog".
        stopDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "stopDialog");
    }

    /**
     * An empty or null permission shows nothing. Camera and audio get their own title and text.
     * Any other permission still gets the popup with only the settings button text set.
     */
    private void showSinglePermissionDialog(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        GlobalPopupView globalPopupView = new GlobalPopupView(context);

        if (permission.equals(Manifest.permission.CAMERA)) {
            globalPopupView.setContentText(R.string.meetingui_open_camera_permission);
            globalPopupView.setTitleText(R.string.meetingui_no_camera_permission);
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            globalPopupView.setContentText(R.string.meetingui_open_mic_permission);
            globalPopupView.setTitleText(R.string.meetingui_no_mic_permission);
        }

        globalPopupView.setRightButtonText(R.string.meetingui_setting);

        globalPopupView.setGlobalPopupListener(new GlobalPopupView.GlobalPopupListener() {
            @Override
            public void onClickConfirmListener() {

                Activity activity = (Activity) getContext();
                // The cast assumes the view's context is an Activity; the null check covers a
                // missing context before the settings page is opened.
                if (null == activity) {
                    return;
                }

                PermissionsPageUtils permissionsPageUtils = new PermissionsPageUtils(activity);
                permissionsPageUtils.jumpPermissionPage();

                // The popup is closed only after the jump to the system permission page has been
                // started.
                globalPopupView.dismissPopupWindow();
            }
        });

        popupWindowBuilder.setContentView(globalPopupView)
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                .setOutsideTouchable(false)
                .show();
    }

    /**
     * 点击视频
     * @param isChecked
     */
    private void videoPreview(boolean isChecked){
        // Example: a request for true while the preview is already enabled only syncs the checkbox
        // and returns, with no listener call. When the request differs from the model, the request
        // can only be true if preview is currently off, so only enabling is gated on camera
        // permission.
        boolean hasCameraPermission = PermissionUtils.checkPermissions(getContext(), Manifest.permission.CAMERA);
        IVideoModel iVideoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
        if (isChecked == iVideoModel.isEnabledPreview()) {
            moreAdapter.setCheckBoxState(isChecked,R.drawable.selector_more_video_pre);
            return;
        }
        // 如果预览没有启动并且没有相机权限
        if (!iVideoModel.isEnabledPreview() && !hasCameraPermission) {
            // If permission is granted, the checkbox is updated and the listener is notified. A
            // plain denial shows a toast. A denial marked "don't ask again" opens the settings
            // prompt. In both denial cases the checkbox stays unchanged.
            PermissionUtils.showCameraPreviewPermissionDeniedDialog((FragmentActivity) context, permission -> {
                if (permission.granted) {

                    moreAdapter.setCheckBoxState(isChecked,R.drawable.selector_more_video_pre);

                    meetingMoreContainerListener.enableVideoPreviewListener(isChecked);
                } else if (permission.shouldShowRequestPermissionRationale) {//拒绝
                    ToastUtils.shortToast(context, R.string.meetingui_no_camera_permission);
                } else {//拒绝且不再询问
                    showSinglePermissionDialog(Manifest.permission.CAMERA);
                }
            });

            return;
        }

        // This path is reached when disabling the preview or when camera permission is already
        // held.
        moreAdapter.setCheckBoxState(isChecked,R.drawable.selector_more_video_pre);

        meetingMoreContainerListener.enableVideoPreviewListener(isChecked);
    }

    public void setIMeetingMoreMenuContainerListener(IMeetingMoreMenuListener meetingMoreContainerListener) {
        this.meetingMoreContainerListener = meetingMoreContainerListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than landscape, including undefined, gets the portrait layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            onLandscapeListener();
        } else {
            // 竖屏
            onPortraitListener();
        }
    }

    @Override
    public void onLandscapeListener() {
        // In landscape the panel spans the full height, from the vertical guideline to the right
        // edge of the parent.
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = R.id.guideline_vertical_left;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        parentContentLayout.setLayoutParams(layoutParams);
        parentContentLayout.setBackgroundResource(R.drawable.shape_select_shared_right);
    }

    @Override
    public void onPortraitListener() {
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        // In portrait the panel spans the full width, from the horizontal guideline down to the
        // bottom of the parent.
        layoutParams.topToTop = R.id.guideline_horizontal_top;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        parentContentLayout.setLayoutParams(layoutParams);
        parentContentLayout.setBackgroundResource(R.drawable.shape_select_shared_right);
    }

    /**
     * Enable and visibility both go through the same adapter call with the recording state in
     * isRecordRc. Because of post, the call runs on the view's UI thread and reads the flag when
     * the runnable runs, not when it was scheduled.
     */
    public void setServerRcEnable(boolean checked) {
        post(()->{
            moreAdapter.isShowRecordRc(checked,isRecordRc);
        });
    }

    public void setServerRcVisibility(boolean visible) {
        post(()->{
            moreAdapter.isShowRecordRc(visible,isRecordRc);
        });
    }

    public void setScreenVisibility(boolean visible) {
        post(()->{
            // isOffScreen, kept by setScreenVisibility's counterpart setScreenCheckBoxState, gives
            // the state that a re-shown item should display.
            moreAdapter.isShowScreen(visible,isOffScreen);
        });
    }

    public void setWaterMarkVisibility(boolean visible) {
        post(()->{
            // isOffWatermark comes from setWaterMarkCheckBoxState and is passed so the re-shown
            // watermark item keeps its selection.
            moreAdapter.isShowWatermark(visible,isOffWatermark);
        });
    }

    /**
     * 设置聊天的未读消息
     *
     * @param unRead
     */
    public void setChatMarkNumber(int unRead) {
        post(new Runnable() {
            @Override
            public void run() {
                // The badge is attached to the chat item through its image id; a count of zero is
                // what the chat click sends to clear it.
                moreAdapter.setMark(unRead,R.mipmap.more_chat);
            }
        });
    }

    /**
     * 设置投票的未读消息
     *
     * @param unRead
     */
    public void setVoteMarkNumber(int unRead) {
        post(new Runnable() {
            @Override
            public void run() {
                // The vote badge is attached through the vote image id; this has a visible effect
                // only when initList added the vote item.
                moreAdapter.setMark(unRead,R.mipmap.icon_more_vote);
            }
        });
    }

    /**
     * 设置退出会议view显示状态
     * @param isShow
     */
    public void setExitMeetingViewShowState(boolean isShow){
        // GONE also removes the exit button's space from the layout, not just its drawing.
        exitMeetingLayout.setVisibility(isShow?VISIBLE:GONE);
    }

    @Override
    public void recycle() {
        // Dropping the listener makes onClick(View) return early from then on. A new listener can
        // be set through setIMeetingMoreMenuContainerListener.
        meetingMoreContainerListener = null;
    }

    private void initEvent() {

    }
}
