/*
 * Builds a reminder panel for giving up the manager role; the right button calls abandonTheManager
 * on the user model and then closes the popup.
 */
package com.bravodex.meetingui.container;

import android.content.Context;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.ConfirmPanelView;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 放弃管理员确认
 */
public class MeetingAbandonManagerContainer extends BaseContainer<ConfirmPanelView> {

    public MeetingAbandonManagerContainer(Context context) {
        super(context);
        view = new ConfirmPanelView(context);
        view.titleView.setText(R.string.meetingui_remind);
        view.contentView.setText(R.string.meetingui_abandon_manager_tips);
        view.rightButton.setOnClickListener(v -> {
            // The user model is looked up on each click instead of being kept in a field, so the
            // call goes to whatever instance the meeting module returns at that moment.
            IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
            userModel.abandonTheManager();
            view.dismissPopupWindow();
        });
    }
}
