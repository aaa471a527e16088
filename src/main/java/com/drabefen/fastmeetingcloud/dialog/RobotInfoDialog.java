/*
 * Full-screen page showing the connected pen's name, address and battery level. show() reads the
 * device from the RenraDorModel singleton and registers this page for pen state and battery
 * events. dismiss() closes the extra-info dialog, removes the state listener and resets the
 * battery view. The more icon opens RobotInfoMoreDialog, which is created once in initValues.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.utils.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.fastmeetingcloud.view.BatteryView;
import com.drabefen.manager.renraDor.RenraDorModel;

public class RobotInfoDialog extends FullScreenWithStatusBarDialog implements BackToolBar.BackListener, RenraDorModel.IPenStateChangedListener, RenraDorModel.IPenBatteryChangerListener, View.OnClickListener {
    private static final String TAG = "RobotInfoDialog";
    @BindView(R.id.info_robot_name)
    TextView infoRobotName;
    @BindView(R.id.info_robot_address)
    TextView infoRobotAddress;
    @BindView(R.id.pen_toolbar)
    BackToolBar penToolbar;
    @BindView(R.id.info_robot_battery)
    BatteryView infoRobotBattery;
    @BindView(R.id.robot_info_more)
    ImageView robotInfoMore;
    private RobotInfoMoreDialog robotInfoMoreDialog;

    public RobotInfoDialog(Context context, boolean darkStatusBar) {
        super(context, darkStatusBar);
        setContentView(R.layout.dialog_robot_info);
        // The views are bound here, before initViews uses penToolbar.
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        penToolbar.setTitleTextView(context.getString(R.string.hst_my_device));
    }

    @Override
    protected void initValues() {
        robotInfoMoreDialog = new RobotInfoMoreDialog(context);
    }

    @Override
    protected void initListener() {
        penToolbar.setBackListener(this);
        robotInfoMore.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        RobotDevice device = RenraDorModel.getInstance().getConnectedDevice();
        // Without a connected device the page stays open with its previous texts and registers no
        // listeners.
        if (device == null) return;
        infoRobotName.setText(device.getName());
        // The address is shown after Utils.reverseMac, not as the device reports it.
        infoRobotAddress.setText(Utils.reverseMac(device.getAddress()));
        infoRobotBattery.setBattery(device.getBatteryEm().value);
        RenraDorModel.getInstance().addPenStateChangedListener(this);
        RenraDorModel.getInstance().addPenBatteryChangeListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        robotInfoMoreDialog.dismiss();
        RenraDorModel.getInstance().removePenStateChangedListener(this);
        RenraDorModel.getInstance().addPenBatteryChangeListener(null);
        // Resetting to 0 means a later show() without a device displays an empty battery rather
        // than the last level.
        infoRobotBattery.setBattery(0);
    }


    @Override
    public void onBack() {
        dismiss();
    }


    @Override
    public void onClick(View v) {
        // Only robotInfoMore has this listener, so any click here opens the extra-info dialog.
        robotInfoMoreDialog.show();
    }

    public void setToolBarHeight() {
        penToolbar.setToolBarHeight();
    }

    @Override
    public void onPenStateChanged(int stateCode, String msg) {
        // State codes other than 0, 3 and 6 are ignored.
        switch (stateCode) {
            // pen disconnected: close the info page
            case 0:
            case 3:
                dismiss();
                break;
            // battery level reported
            case 6:
                // The level is read again from the connected device, not from msg; with no device
                // the view keeps its old value.
                RobotDevice device = RenraDorModel.getInstance().getConnectedDevice();
                if (device != null) {
                    infoRobotBattery.setBattery(device.getBatteryEm().value);
                }
                break;
        }
    }

    @Override
    public void onBatteryChange(int power) {
        // The reported power is passed to the battery view as it is.
        infoRobotBattery.setBattery(power);

    }
}
