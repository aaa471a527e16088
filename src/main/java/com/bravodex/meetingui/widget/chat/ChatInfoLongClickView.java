/*
 * Shows a small report popup beside a chat message. showPopWindow captures the message text, wraps
 * this view in a transparent, undimmed Dialog and offsets that dialog from the screen center so it
 * sits just below or above the message, with the matching arrow shown. Tapping the report label
 * closes the dialog and starts a report screen with the message text in the "chatInfo" extra. It
 * first looks the activity up by class name and, if that class can't be loaded, falls back to an
 * implicit intent with an action string.
 */
package com.bravodex.meetingui.widget.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;

public class ChatInfoLongClickView extends LinearLayout {


    private ImageView ivUp;
    private ImageView ivDown;
    private TextView tvReport;
    /**
     * Trimmed text of the message given to the latest showPopWindow; until then it is null, which
     * StringBuffer.append writes as "null".
     */
    private String info;
    /**
     * Dialog built by the latest showPopWindow; each call makes a new one, and only this latest
     * one is closed by dismiss and by the report tap.
     */
    private Dialog dialog;

    public ChatInfoLongClickView(Context context) {
        super(context);
        init(context);
    }

    public ChatInfoLongClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInfoLongClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChatInfoLongClickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called from every constructor; inflates the layout into this view and binds both arrows and
     * the report label.
     */
    public void init(final Context context) {
        inflate(context, R.layout.view_chat_info_long_click, this);
        ivUp = findViewById(R.id.iv_up);
        ivDown = findViewById(R.id.iv_down);
        tvReport = findViewById(R.id.tv_report);
        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the popup before leaving so it isn't still showing over the chat when the
                // report screen returns.
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Report text is the reported-content label, the message, a space, then the
                // reasons label.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(context.getString(R.string.hst_reported_chat_message_content));
                stringBuffer.append(info);
                stringBuffer.append(" ");
                stringBuffer.append(context.getString(R.string.hst_reasons_for_reporting));
                try {
                    Intent dialogIntent;
                    // The activity class is resolved at run time; if it can't be loaded,
                    // ClassNotFoundException sends control to the action-string intent below.
                    dialogIntent = new Intent(context, Class.forName("com.drabefen.fastmeetingcloud.activity.ReportActivity"));
                    dialogIntent.putExtra("chatInfo", stringBuffer.toString());
                    context.startActivity(dialogIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // Fallback carries the same extra; if no activity answers the action,
                    // startActivity throws ActivityNotFoundException, which this catch does not
                    // cover.
                    Intent dialogIntent = new Intent("com.drabefen.fastmeetingcloud.reportActivity");
                    dialogIntent.putExtra("chatInfo",stringBuffer.toString());
                    context.startActivity(dialogIntent);
                }
            }
        });

    }

    /**
     * true shows the up arrow (popup below the message), false the down arrow (popup above);
     * neither branch hides the other arrow.
     */
    public void setUpDown(boolean isUp) {
        if (isUp) {
            ivUp.setVisibility(VISIBLE);
        } else {
            ivDown.setVisibility(VISIBLE);
        }
    }

    public void showPopWindow(boolean isUp, Context context, TextView chatTextView) {
        info = chatTextView.getText().toString().trim();
        dialog = new Dialog(context, R.style.DialogTheme);
        setUpDown(isUp);
        dialog.setContentView(this);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.color_transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With CENTER gravity, lp.x and lp.y are offsets of the dialog's center from the screen
        // center, which is why half the screen size is subtracted below.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;

        int[] locations = getLocation(chatTextView);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Aligns the popup's center with the message's center: a message at x=100, 400 wide, on a
        // 1080-wide screen gives 300 - 540 = -240, i.e. 240px left of center.
        lp.x = (locations[0] + locations[2] / 2) - point.x / 2;
        if (isUp) {
            // Below the message: its bottom edge plus half of 37dp; at density 3 that half is
            // 111/2 = 55px after integer division.
            lp.y = (locations[1] + locations[3] + dp2px(context, 37) / 2) - point.y / 2;
        } else {
            // Above the message: its top edge minus the same half of 37dp.
            lp.y = (locations[1] - (dp2px(context, 37) / 2)) - point.y / 2;
        }

        lp.dimAmount = 0.0f;

        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;


        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Reads the platform status_bar_height dimension; returns 0 when that resource id isn't found.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Scales dp by the display density and truncates, e.g. 37dp at density 2.75 gives 101.75,
     * returned as 101.
     */
    public int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns {x, y, width, height}, with x and y in window coordinates. Width and height are the
     * laid-out size, which for wrapped text can differ from the unconstrained size.
     */
    public int[] getLocation(View v) {
        int[] loc = new int[4];
        int[] location = new int[2];
        v.getLocationInWindow(location);
        loc[0] = location[0];
        loc[1] = location[1];
        loc[2] = v.getWidth();
        loc[3] = v.getHeight();
        return loc;
    }
}
