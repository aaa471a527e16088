/*
 * Shows a floating microphone button placed inside a RelativeLayout and passes every tap to an
 * optional listener. It switches between two placements by editing its own RelativeLayout
 * parameters. setLand anchors it bottom-right with a margin that includes marginBottom, and
 * setScreen centres it at the bottom with a fixed margin. The type flag remembers the last
 * placement, so updateLayout can apply it again. setParams chooses a placement from the configured
 * orientation or the device default.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrodor.meeting.GlobalConfig;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.Utils;

/**
 * description:悬浮麦克风
 */
public class SuspensionMic extends LinearLayout {

    private SuspensionMicListener suspensionMicListener;

    private ImageView imageView;
    /**
     * True after setScreen and false after setLand. It starts as true, so updateLayout before any
     * placement call uses setScreen.
     */
    private boolean type = true;

    /**
     * Extra bottom offset added straight onto bottomMargin, and only by setLand; setScreen ignores
     * it. Changing it has no effect until setLand or updateLayout runs again.
     */
    private int marginBottom;

    public SuspensionMic(Context context) {
        super(context);
        init(context);
    }

    public SuspensionMic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuspensionMic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuspensionMic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. It inflates the layout as children of this LinearLayout and
     * puts the click listener on the whole view, not just the image.
     */
    public void init(Context context) {
        inflate(context, R.layout.view_suspension_mic, this);
        imageView = findViewById(R.id.iv_suspension_mic);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (suspensionMicListener != null) suspensionMicListener.onViewListener();
            }
        });
    }

    /**
     * Applies the last chosen placement again, for example after setMarginBottom, so the new
     * offset is used.
     */
    public void updateLayout() {
        if (type) {
            setScreen();
        } else {
            setLand();
        }
    }


    public void setLand() {
        type = false;
        // The view must already be added with RelativeLayout.LayoutParams, or the cast fails. The
        // parameters are changed in place and no relayout is requested here, so the change shows
        // on the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // -1 is RelativeLayout.TRUE, which turns each alignment rule on.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        // Centering is removed so the right alignment takes effect. setScreen removes the right
        // rule in turn, so the two placements never mix.
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // For example, marginBottom 100 gives bottomMargin = 100 + Utils.dp2px(context, 19).
        layoutParams.bottomMargin = (marginBottom + Utils.dp2px(getContext(), 19));
        layoutParams.rightMargin = Utils.dp2px(getContext(), 19);
    }

    public void setScreen() {
        type = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // This margin is fixed and does not use marginBottom. rightMargin is left as any earlier
        // setLand set it.
        layoutParams.bottomMargin = Utils.dp2px(getContext(), 80);
    }

    public void setParams() {
        // A configured orientation other than -1 takes precedence: 2 picks setLand and any other
        // value picks setScreen. -1 falls back to the device default orientation, tested the same
        // way.
        if (GlobalConfig.getInstance().getOrientation() != -1) {
            if (GlobalConfig.getInstance().getOrientation() == 2) {
                setLand();
            } else {
                setScreen();
            }
        } else {
            if (Utils.getDeviceDefaultOrientation(getContext()) == 2) {
                setLand();
            } else {
                setScreen();
            }
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setSuspensionMicListener(SuspensionMicListener suspensionMicListener) {
        this.suspensionMicListener = suspensionMicListener;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public interface SuspensionMicListener {
        void onViewListener();
    }
}
