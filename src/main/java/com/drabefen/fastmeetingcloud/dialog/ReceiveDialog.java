/*
 * Full-screen settings page where the user chooses whether incoming video is received: never, on
 * Wi-Fi only, or on Wi-Fi and mobile data. A check change in the radio group updates
 * receiveVideoType and pushes it to the SettingLayout and to ReceiveDataRules. setRadioButtonCheck
 * drives the same path, because checking a button fires the group's listener. setLayout must
 * therefore be called before any button becomes checked.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.view.SettingLayout;

public class ReceiveDialog extends FullScreenWithStatusBarDialog implements View.OnClickListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.rb_receive_video_wifi_and_data)
    RadioButton rbReceiveVideoWifiAndData;
    @BindView(R.id.rb_receive_video_wifi)
    RadioButton rbReceiveVideoWifi;
    @BindView(R.id.rb_receive_video_no)
    RadioButton rbReceiveVideoNo;
    @BindView(R.id.rg_receive_video)
    RadioGroup rgReceiveVideo;

    private SettingLayout settingLayout;
    // 0: no video, 1: wifi only, 2: wifi and mobile data
    private int receiveVideoType = 2;


    public ReceiveDialog(Context context, boolean darkStatusBar) {
        super(context, darkStatusBar);
        // The layout is set in the constructor, so the radio buttons exist before checkRbImageSize
        // sizes their icons.
        setContentView(R.layout.dialog_receive);
        checkRbImageSize();
        initViews();
        initValues();
        initListener();
    }

    public void setLayout(SettingLayout layout) {
        this.settingLayout = layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        rgReceiveVideo.setOnCheckedChangeListener(new ReceiveVideoChangeListener());
        btnBack.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Reloads the stored choice from XmlUtil each time the page opens; the radio selection is
        // set separately through setRadioButtonCheck.
        receiveVideoType = XmlUtil.getReceiveVideo(context);
    }

    public void setRadioButtonCheck(int receiveDataType) {
        // Values outside 0 to 2 match no case and leave the current selection as it is.
        switch (receiveDataType) {
            case 1:
                rbReceiveVideoWifi.setChecked(true);
                break;
            case 2:
                rbReceiveVideoWifiAndData.setChecked(true);
                break;
            case 0:
                rbReceiveVideoNo.setChecked(true);
                break;
        }
    }

    private class ReceiveVideoChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unknown id keeps the previous value, which is still pushed to the layout and the
            // rules below.
            if (checkedId == R.id.rb_receive_video_no) {
                receiveVideoType = 0;
            } else if (checkedId == R.id.rb_receive_video_wifi) {
                receiveVideoType = 1;
            } else if (checkedId == R.id.rb_receive_video_wifi_and_data) {
                receiveVideoType = 2;
            }
            // The layout shows the new type first, then ReceiveDataRules stores it, and only then
            // is the layout told it changed.
            settingLayout.displayReceiveVideoType(receiveVideoType);
            ReceiveDataRules.setReceiveType(receiveVideoType);
            settingLayout.receiveVideoTypeChanged(receiveVideoType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            dismiss();
        }
    }

    /**
     * setCompoundDrawables uses each drawable's own bounds, so each icon is first sized to a 20 dp
     * square and then placed at the right side of its button.
     */
    private void checkRbImageSize() {
        Drawable drawableReceiveVideoNo = getContext().getResources().getDrawable(R.drawable.hst_redio_icon_translation_choose2);
        Drawable drawableReceiveVideoWifi = getContext().getResources().getDrawable(R.drawable.hst_redio_icon_translation_choose2);
        Drawable drawableReceiveVideoWifiAndData = getContext().getResources().getDrawable(R.drawable.hst_redio_icon_translation_choose2);
        int drawablePadding = Utils.dp2px(getContext(), 20);
        drawableReceiveVideoNo.setBounds(0, 0, drawablePadding, drawablePadding);
        drawableReceiveVideoWifi.setBounds(0, 0, drawablePadding, drawablePadding);
        drawableReceiveVideoWifiAndData.setBounds(0, 0, drawablePadding, drawablePadding);
        rbReceiveVideoNo.setCompoundDrawables(null,
                null, drawableReceiveVideoNo, null);
        rbReceiveVideoWifi.setCompoundDrawables(null,
                null, drawableReceiveVideoWifi, null);
        rbReceiveVideoWifiAndData.setCompoundDrawables(null,
                null, drawableReceiveVideoWifiAndData, null);
    }

}
