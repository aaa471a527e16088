/*
 * Single-switch dialog for the busy-in-meeting call setting. The checkbox starts from the stored
 * "callSetting" value, and each change is written back immediately and then posted on the default
 * EventBus; the OK button only closes the dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.ShareUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 呼叫设置："callSetting" 开启时，在会议中收到呼叫按忙处理（默认开启）。
 * 改动后发 244 事件，设置页据此刷新同一开关。
 */
public class CallSettingDialog extends Dialog {

    public CallSettingDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_call_setting);
        CheckBox busyInMeeting = findViewById(R.id.cb_busy_in_meeting);
        busyInMeeting.setChecked(ShareUtil.getBoolean(context, "callSetting", true));
        busyInMeeting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ShareUtil.setShare(getContext(), "callSetting", isChecked);
            // The event is posted after the preference is written, so a listener that re-reads the
            // value sees the new state.
            EventBus.getDefault().post(new BaseDto(BaseDto.DIS_SWITCH_STATE_CHANGED));
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }
}
