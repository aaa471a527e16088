/*
 * Shows a roll-call prompt with a one-second countdown and a sign-in button, and closes it when
 * the time runs out or the user signs in. `setQuickRollCallParams` stores the roll call and
 * restarts the `countdown` runnable on the panel view. That runnable redraws the text and reposts
 * itself until `remainSeconds` reaches zero. Signing in acknowledges the roll call through the
 * meeting model. Both the timeout path and the sign-in path end in `recycle`, which stops the
 * countdown and dismisses the popup.
 */
package com.bravodex.meetingui.container;

import android.content.Context;
import android.view.View;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.widget.ConfirmPanelView;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 快速点名签到：倒计时内点“签到”应答，超时或点名结束自动关闭
 */
public class MeetingSignInContainer extends BaseContainer<ConfirmPanelView> {
    private long rollCallId;
    private String rollCallName;
    /**
     * Seconds still shown. The runnable decrements this after drawing each tick.
     */
    private long remainSeconds;

    /**
     * Draws the current value and then reposts itself. With a timeout of 3 it shows 3, 2 and 1 one
     * second apart, and on the fourth run (3 s after the start) it finds 0 and closes the panel. A
     * timeout of 0 or less closes the panel on the first run.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (remainSeconds <= 0) {
                recycle();
                return;
            }
            view.contentView.setText(context.getString(R.string.meetingui_sign_in_countdown,
                    rollCallName, remainSeconds));
            remainSeconds--;
            view.postDelayed(this, 1000);
        }
    };

    public MeetingSignInContainer(Context context) {
        super(context);
        view = new ConfirmPanelView(context);
        view.titleView.setText(R.string.meetingui_taking_roll_call);
        view.leftButton.setVisibility(View.GONE);
        view.rightButton.setText(R.string.meetingui_sign_in);
        view.rightButton.setOnClickListener(v -> signIn());
    }

    /**
     * @param timeoutInterval 应答时限（秒）
     */
    public void setQuickRollCallParams(long rollCallId, String rollCallName, long timeoutInterval) {
        this.rollCallId = rollCallId;
        this.rollCallName = rollCallName == null ? "" : rollCallName;
        this.remainSeconds = timeoutInterval;
        // Drops any pending tick first, so calling this again while a countdown runs does not
        // leave two chains each decrementing once a second.
        view.removeCallbacks(countdown);
        view.post(countdown);
    }

    private void signIn() {
        // Looks up the user and meeting models on every click rather than keeping them. The
        // acknowledgement carries the local user's id and nickname along with the stored roll-call
        // id.
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        IMeetingModel meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        BaseUser localUser = userModel.getLocalUser();
        meetingModel.ackQuickRollCall(rollCallId, localUser.getUserId(), localUser.getNickName());
        ToastUtils.shortToast(context, R.string.meetingui_sign_in_success);
        // The success toast and the close do not wait for any result from the acknowledgement.
        recycle();
    }

    @Override
    public void recycle() {
        // Removing the pending tick stops the runnable from rescheduling itself after the panel is
        // gone.
        view.removeCallbacks(countdown);
        view.dismissPopupWindow();
    }
}
