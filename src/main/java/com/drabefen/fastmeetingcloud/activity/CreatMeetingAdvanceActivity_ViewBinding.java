/*
 * Binds the views of CreatMeetingAdvanceActivity's layout to its annotated fields and clears them
 * again. The constructor looks up each id under the given root view, checks its type and assigns
 * it to the matching package-visible field of the target. unbind sets those same fields and the
 * held target to null. Only the ten fields filled here are touched; the popup's views are found by
 * initChildView instead.
 */
package com.drabefen.fastmeetingcloud.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class CreatMeetingAdvanceActivity_ViewBinding<T extends CreatMeetingAdvanceActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each lookup throws with the quoted field name if the id is missing under source or the view
     * has another type, so a layout change shows up on the first bind.
     */
    @UiThread
    public CreatMeetingAdvanceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_notify_type = Utils.findRequiredViewAsType(source, R.id.tv_notify_type, "field 'tv_notify_type'", TextView.class);
        target.rl_allow_invite = Utils.findRequiredViewAsType(source, R.id.rl_allow_invite, "field 'rl_allow_invite'", RelativeLayout.class);
        target.rl_meeting_platform = Utils.findRequiredViewAsType(source, R.id.rl_meeting_platform, "field 'rl_meeting_platform'", RelativeLayout.class);
        target.rl_video_main = Utils.findRequiredViewAsType(source, R.id.rl_video_main, "field 'rl_video_main'", RelativeLayout.class);
        target.rl_allow_boardcast = Utils.findRequiredViewAsType(source, R.id.rl_allow_boardcast, "field 'rl_allow_boardcast'", RelativeLayout.class);
        target.rl_boadcast_auto = Utils.findRequiredViewAsType(source, R.id.rl_boadcast_auto, "field 'rl_boadcast_auto'", RelativeLayout.class);
        target.rl_allow_share = Utils.findRequiredViewAsType(source, R.id.rl_allow_share, "field 'rl_allow_share'", RelativeLayout.class);
        target.rl_allow_mark = Utils.findRequiredViewAsType(source, R.id.rl_allow_mark, "field 'rl_allow_mark'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CreatMeetingAdvanceActivity target = this.target;
        // Calling unbind twice fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.tvTitle = null;
        target.tv_notify_type = null;
        target.rl_allow_invite = null;
        target.rl_meeting_platform = null;
        target.rl_video_main = null;
        target.rl_allow_boardcast = null;
        target.rl_boadcast_auto = null;
        target.rl_allow_share = null;
        target.rl_allow_mark = null;

        // Dropping the target lets the activity be collected and makes the check above reject a
        // second call.
        this.target = null;
    }
}
