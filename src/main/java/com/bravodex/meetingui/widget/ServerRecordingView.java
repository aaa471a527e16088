/*
 * Shows a tappable badge with a looping animated cloud icon that stands for server recording. A
 * tap checks two things: the current room has server recording turned on, and the local user holds
 * the SERVER_RECORD role permission. If both hold, it asks for confirmation in a dialog, and only
 * the confirm button forwards a stop event to the registered listener. The host moves the badge
 * vertically with a translationY animation and shows or hides its inflated root.
 */
package com.bravodex.meetingui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.dialog.SimpleTipsDialog2;
import com.bravodex.meetingui.utils.ToastUtils;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

public class ServerRecordingView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Milliseconds used when startToMove is asked to animate. Otherwise the duration is 0 and the
     * badge jumps straight to its target.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Root of the inflated layout and the only view with a click listener. setVisibility(boolean)
     * hides this child, not the ConstraintLayout itself.
     */
    private ViewGroup rootView;

    /**
     * Kept so a second tap dismisses the earlier dialog before building a new one. This stops
     * confirmation dialogs from stacking up.
     */
    private SimpleTipsDialog2 stopDialog;

    /**
     * May stay null. Each forwarding method checks it, so events fired with no listener set are
     * dropped.
     */
    private IServerRcEventListener serverRcEventListener;

    public void setServerRcEventListener(IServerRcEventListener serverRcEventListener) {
        this.serverRcEventListener = serverRcEventListener;
    }

    public ServerRecordingView(Context context) {
        super(context);
        initView();
    }


    protected void initView() {
        // Inflating with this as the root attaches the layout as children. That is why
        // findViewById on this view finds root_view and the icon right after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_cloud_rc, this);
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
        ImageView imageView = findViewById(R.id.iv_cloud_icon);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.server_rc_anim);
        // The animation is started once here. It is never stopped in this class.
        imageView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_view) {
            // Without permission the user only sees a toast, and no dialog is built.
            if (!hasServerRcPermission()) {
                ToastUtils.shortToast(getContext(), R.string.meetingui_toast_cloud_rc_no_permission);
                return;
            }
            showStopDialog();
        }
    }


    private void showStopDialog() {
        if (stopDialog != null) {
            stopDialog.dismiss();
        }
        // The left button just closes the dialog, and tapping outside also cancels it. Only the
        // right button triggers a stop.
        stopDialog = new SimpleTipsDialog2.Builder().title(getContext().getString(R.string.meetingui_remind))
                .btnLeft(getContext().getString(R.string.meetingui_cancel))
                .btnRight(getContext().getString(R.string.meetingui_confirm))
                .tips(getContext().getString(R.string.meetingui_toast_are_you_sure_stop_cloud_recording))
                .cancelOnTouchOutside(true)
                .interactionListener(new SimpleTipsDialog2.InteractionListener() {
                    @Override
                    public void onLeftBtnClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(DialogFragment fragment) {
                        // The stop event is sent before the dialog closes, so the listener runs
                        // while the dialog is still shown.
                        stopServerRc();
                        fragment.dismiss();
                    }

                    @Override
                    public void onDisMiss() {
                    }
                }).build();
        // Casts the view's context to FragmentActivity to get a fragment manager. The view must
        // therefore be built with a FragmentActivity context, or this cast throws
        // ClassCastException.
        stopDialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(),
                "stopDialog");
    }

    /**
     * Returns true only when four things hold: room info exists, isEnableServerRecord is non-zero,
     * the USER_MODEL interface is available, and the role engine grants SERVER_RECORD to the local
     * user's id. It returns false if any of these is missing.
     */
    private boolean hasServerRcPermission() {
        RoomInfo currentRoomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        boolean isEnbale = currentRoomInfo != null && currentRoomInfo.isEnableServerRecord != 0;

        if (isEnbale) {
            IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
            if (userModel != null) {
                BaseUser baseUser = userModel.getLocalUser();
                return RolePermissionEngine.getInstance().hasPermissions(baseUser.getUserId(),
                        new RolePermission[]{RolePermission.SERVER_RECORD});
            }

        }
        return false;
    }

    private void stopServerRc() {
        if (serverRcEventListener != null) {
            serverRcEventListener.onServerRcStopEvent();
        }
    }

    private void suspendServerRc() {
        if (serverRcEventListener != null) {
            serverRcEventListener.onServerRcSuspendEvent();
        }
    }

    private void continueServerRc() {
        if (serverRcEventListener != null) {
            serverRcEventListener.onServerRcContinueEvent();
        }
    }

    /**
     * For example, startToMove(120, true) animates translationY to 120 over 300 ms, while
     * startToMove(120, false) sets it with a zero-length animation.
     */
    public void startToMove(int y, boolean isAnimation) {
        int duration = 0;
        if (isAnimation) {
            duration = ANIMATION_DURATION;
        }
        starMoveWithAnimator(y, duration);
    }

    public void setVisibility(boolean isShow) {
        // Takes a boolean, so it overloads View.setVisibility(int) rather than overriding it. The
        // change is posted to run later on the view's UI thread, which lets callers use it from
        // any thread.
        post(()->rootView.setVisibility(isShow ? VISIBLE : GONE));
    }

    private void starMoveWithAnimator(int y, int duration) {
        // Animates from the current translationY to y, so y is an absolute offset, not a step.
        // Calling it twice with 120 leaves the second call with nothing to move.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", y);
        oa.setDuration(duration);
        oa.start();
    }

    /**
     * Callbacks for the host to act on. The stop event is sent only after the dialog is confirmed,
     * and each event goes through a private method that checks the listener for null.
     */
    public interface IServerRcEventListener {

        void onServerRcContinueEvent();

        void onServerRcStopEvent();

        void onServerRcSuspendEvent();
    }

}
