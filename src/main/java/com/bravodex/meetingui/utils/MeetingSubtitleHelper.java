/*
 * Overlays one subtitle on top of an activity's content view. showSubtitle adds a full-screen
 * FrameLayout to android.R.id.content and puts a styled MarqueeTextView inside it. The showing
 * flag allows only one overlay at a time until hideSubtitle removes both views and clears the
 * fields. The activity is held only weakly, so if it has been collected, showSubtitle does
 * nothing.
 */
package com.bravodex.meetingui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.MarqueeTextView;

import java.lang.ref.WeakReference;

public class MeetingSubtitleHelper {

    private ViewGroup rootView;
    private FrameLayout layout;
    private MarqueeTextView subtitleView;
    private boolean showing = false;
    private WeakReference<Activity> activityWeakReference;

    public MeetingSubtitleHelper(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    public void showSubtitle(MeetingRoomSubtitle subtitle) {
        // A second call while a subtitle is up is ignored, even with new content. To change the
        // text, call hideSubtitle first.
        if (showing) return;
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        rootView = activity.findViewById(android.R.id.content);
        layout = new FrameLayout(activityWeakReference.get());
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        layout.setVisibility(View.VISIBLE);
        // The overlay is added after the existing children, so it draws above them across the
        // whole content area.
        rootView.addView(layout);
        subtitleView = createSubtitleView(activity, subtitle);
        layout.addView(subtitleView);
        showing = true;
    }

    public void hideSubtitle() {
        // Calling hide before any show, or calling it twice, is a no-op because the fields are
        // null then.
        if (rootView == null) return;
        if (layout == null) return;
        if (subtitleView == null) return;
        layout.removeView(subtitleView);
        rootView.removeView(layout);
        // Clearing the views lets the next showSubtitle build fresh ones instead of reusing
        // removed views.
        layout = null;
        rootView = null;
        subtitleView = null;
        showing = false;
    }

    private MarqueeTextView createSubtitleView(Context context, MeetingRoomSubtitle subtitle) {
        MarqueeTextView view = new MarqueeTextView(context);
        view.setLayoutParams(createLayoutParams(subtitle));
        int size = textSize(context, subtitle.getTextSize());
        // the dimension is already in pixels
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // OR-ing in 0xFF000000 forces full opacity. For example, 0x3366CC becomes 0xFF3366CC, and
        // any alpha already in the value is overridden.
        view.setTextColor(0xFF000000 | subtitle.getTextColor());
        int padding = Utils.dp2px(context, 26);
        view.setPadding(padding, padding, padding, padding);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setGravity(Gravity.CENTER);
        view.getPaint().setFakeBoldText(true);
        view.setText(subtitle.getContent());
        // Type 0 is one line that scrolls as a marquee indefinitely. Any other type wraps over
        // several lines and gets a repeat limit of 0.
        if (subtitle.getType() != 0) {
            view.setSingleLine(false);
            view.setMarqueeRepeatLimit(0);
        } else {
            view.setMaxLines(1);
            view.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    private ViewGroup.LayoutParams createLayoutParams(MeetingRoomSubtitle subtitle) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Every switch branch overwrites this default. Align 0 gives top, 2 gives bottom, and any
        // other value (1 included) gives center.
        p.gravity = Gravity.BOTTOM;
        switch (subtitle.getAlign()) {
            case 0:
                p.gravity = Gravity.TOP;
                break;
            case 2:
                p.gravity = Gravity.BOTTOM;
                break;
            default:
                p.gravity = Gravity.CENTER;
                break;
        }
        return p;
    }

    private int textSize(Context context, int textSize) {
        // Size code 1 maps to the 12sp dimension and 3 to the 24sp one. Any other code, such as 2,
        // gets 16sp. Each is resolved to whole pixels.
        switch (textSize) {
            case 1:
                return context.getResources().getDimensionPixelSize(R.dimen.text_size_12sp);
            case 3:
                return context.getResources().getDimensionPixelSize(R.dimen.text_size_24sp);
            default:
                return context.getResources().getDimensionPixelSize(R.dimen.text_size_16sp);
        }
    }
}
