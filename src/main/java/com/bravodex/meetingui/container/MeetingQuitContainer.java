/*
 * Builds the quit confirmation panel: the right button leaves, and the first button, shown only to
 * managers with the CLOSE_MEETING permission, closes the meeting and then leaves. Both paths end
 * in quit, which dismisses the popup and then notifies the listener, where the caller finishes the
 * activity.
 */
package com.bravodex.meetingui.container;

import android.content.Context;
import android.view.View;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.ConfirmPanelView;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 退会确认：离开会议；有关闭会议权限的管理员还可以结束会议
 */
public class MeetingQuitContainer extends BaseContainer<ConfirmPanelView> {
    /**
     * Optional; when it is null, quitting only dismisses the popup.
     */
    private MeetingQuitContainerListener meetingQuitContainerListener;

    public MeetingQuitContainer(Context context) {
        super(context);
        view = new ConfirmPanelView(context);
        view.titleView.setText(R.string.meetingui_quit_meeting_title);
        view.contentView.setText(R.string.meetingui_quit_meeting_tips);
        view.rightButton.setText(R.string.meetingui_leave_meeting);
        view.rightButton.setOnClickListener(v -> quit());
        view.firstButton.setText(R.string.meetingui_end_meeting);
        view.firstButton.setOnClickListener(v -> endMeeting());
        // Visibility is decided once, when the panel is built; endMeeting checks the permission
        // again on click.
        view.firstButton.setVisibility(canEndMeeting() ? View.VISIBLE : View.GONE);
    }

    /**
     * 只提供离开会议
     */
    public void onlyShowQuitMeetingView() {
        // Hides the end button even for users who could end the meeting.
        view.firstButton.setVisibility(View.GONE);
    }

    public void setMeetingQuitContainerListener(MeetingQuitContainerListener listener) {
        this.meetingQuitContainerListener = listener;
    }

    /**
     * False when there is no user model or local user; otherwise the user must be a manager and
     * also hold CLOSE_MEETING.
     */
    private boolean canEndMeeting() {
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        BaseUser localUser = userModel == null ? null : userModel.getLocalUser();
        return localUser != null && localUser.isManager() && RolePermissionEngine.getInstance()
                .hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.CLOSE_MEETING});
    }

    private void endMeeting() {
        // Checked again at click time in case the user's role changed after the panel was built.
        if (!canEndMeeting()) {
            return;
        }
        IMeetingModel meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        // The close request is sent first, and then quit runs the same leave path as the right
        // button.
        meetingModel.closeMeeting(0, "");
        quit();
    }

    private void quit() {
        view.dismissPopupWindow();
        if (meetingQuitContainerListener != null) {
            meetingQuitContainerListener.onQuitMeetingAndFinishActivityListener();
        }
    }

    public interface MeetingQuitContainerListener {
        void onQuitMeetingAndFinishActivityListener();
    }
}
