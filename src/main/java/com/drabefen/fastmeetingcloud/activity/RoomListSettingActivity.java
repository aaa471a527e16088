/*
 * Runs a settings screen whose RoomListSettingLayout refreshes its state every time the activity
 * starts. The back button just closes the screen with a slide animation. The exit-login button
 * opens a two-button confirmation dialog. Confirming it dismisses the dialog, closes this screen
 * and posts a BaseDto event with code MEETINGACTIVITY_EXIT_TO_ACCOUNT on the default EventBus for
 * its subscribers to act on.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;

import org.greenrobot.eventbus.EventBus;

public class RoomListSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_exit_login)
    Button btnExit;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.setting_layout)
    RoomListSettingLayout settingLayout;

    /**
     * Kept in a field so showExitRoomListDialog can tell whether a dialog is already showing, and
     * so both button callbacks can dismiss this same instance.
     */
    private DoubleButtonDialog exitRoomListDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setContentViewWithOrientation(this, R.layout.fragment_setting);

        // Runs after the content view is set, because initData attaches listeners to the button
        // fields.
        initData();
    }

    private void initData() {
        btnExit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_exit_login) {
            showExitRoomListDialog();
        } else if (viewId == R.id.btn_back) {
            finish();
            // Same exit animation pair as the confirmed exit path, so both ways out of the screen
            // look alike.
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than onCreate, so the layout shows current values each time the
        // screen becomes visible again, for example on returning from another screen.
        settingLayout.updateSettingState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showExitRoomListDialog() {
        // Prevents a second dialog stacking on the first, for example when the exit button is
        // tapped twice quickly.
        if (exitRoomListDialog != null && exitRoomListDialog.isShowing()) {
            return;
        }
        // The dialog is built and shown only while the activity is still active, so nothing is
        // attached to a finishing window.
        if (UiHelper.isActivityActive(this)) {
            exitRoomListDialog = DoubleButtonDialog.initInstance(this)
                    .setTitle(getString(R.string.hst_login_tip)).setContentData(getString(R.string.hst_exitLoginTip))
                    .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                    .setLeftButtonText(getString(R.string.hst_cancel))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.hst_quit_room)).setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            exitRoomListDialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // The dialog is dismissed before finish so it does not outlive the
                            // activity's window. The exit event is posted last, after this screen
                            // is already closing.
                            exitRoomListDialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT));
                        }
                    });
            exitRoomListDialog.setCancelable(true);
            exitRoomListDialog.initShow();
        }
    }

}
