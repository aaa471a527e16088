/*
 * Popup content that lists four meeting layouts as tappable rows, pinned to the bottom of the
 * popup. The rows come from three parallel arrays. Tapping a row asks the meeting activity's
 * layout model to switch to that layout type, and then closes the popup.
 */
package com.bravodex.meetingui.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravodex.layout.LayoutType;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.meeting.MeetingLifecycle;
import com.bravodex.meetingui.meeting.model.MeetingLayoutModel;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;

/**
 * 选择会议布局：等分、焦点、全屏、固定
 */
public class LayoutPickerView extends BasePopupWindowContentView {
    /**
     * `TYPES`, `NAMES` and `ICONS` are read with the same index. The loop runs over
     * `TYPES.length`, so the other two need at least as many entries.
     */
    private static final LayoutType[] TYPES = {
            LayoutType.VIDEO_AUTO, LayoutType.FOCUS_AUTO, LayoutType.FULL_SCREEN, LayoutType.ALL
    };
    private static final int[] NAMES = {
            R.string.meetingui_layout_split, R.string.meetingui_layout_focus,
            R.string.meetingui_layout_full, R.string.meetingui_layout_fixed
    };
    private static final int[] ICONS = {
            R.mipmap.icon_layout_jf, R.mipmap.icon_layout_jd, R.mipmap.icon_layout_qp, R.mipmap.icon_layout_gd
    };

    public LayoutPickerView(Context context) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int padding = Utils.dp2px(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < TYPES.length; i++) {
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setTextSize(16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setCompoundDrawablesWithIntrinsicBounds(ICONS[i], 0, 0, 0);
            item.setCompoundDrawablePadding(padding);
            // Vertical padding is half the panel padding, 8 dp top and bottom, and the same 16 dp
            // value separates the icon from the text.
            item.setPadding(0, padding / 2, 0, padding / 2);
            // Each row's listener holds its own type rather than reading the loop index later.
            final LayoutType type = TYPES[i];
            item.setOnClickListener(v -> choose(type));
            panel.addView(item);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity anchors the panel to the popup's lower edge, whatever height the popup
        // has.
        params.gravity = Gravity.BOTTOM;
        addView(panel, params);
    }

    private void choose(LayoutType type) {
        // The layout changes only when the popup sits in the meeting activity and that activity
        // has a lifecycle. Otherwise the tap just closes the popup.
        if (getContext() instanceof MobileMeetingActivity) {
            MeetingLifecycle lifecycle = ((MobileMeetingActivity) getContext()).getMeetingLifecycle();
            if (lifecycle != null) {
                MeetingLayoutModel layoutModel =
                        (MeetingLayoutModel) lifecycle.getModel(MeetingLifecycle.MEETING_LAYOUT_MODEL);
                layoutModel.getLayoutManager().transformStyle(type.getLayout());
            }
        }
        // Runs on every tap, whether or not the layout was changed.
        dismissPopupWindow();
    }
}
