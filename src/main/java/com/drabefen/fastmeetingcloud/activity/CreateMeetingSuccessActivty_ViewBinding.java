/*
 * Binds CreateMeetingSuccessActivty's seven view fields to views under a root view and releases
 * them again. The constructor finds each id, checks the view's type and stores it on the target.
 * unbind nulls every one of those fields and then the target itself, and a second unbind throws.
 */
package com.drabefen.fastmeetingcloud.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.BackToolBar;

public class CreateMeetingSuccessActivty_ViewBinding<T extends CreateMeetingSuccessActivty> implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards.
     */
    protected T target;

    /**
     * A missing id or a view of another type raises an exception naming the field, so all seven
     * views must exist under source.
     */
    @UiThread
    public CreateMeetingSuccessActivty_ViewBinding(T target, View source) {
        this.target = target;

        // The toolbar is cast to the app's BackToolBar, so the view with this id must be of that
        // class.
        target.info_toolbar = Utils.findRequiredViewAsType(source, R.id.info_toolbar, "field 'info_toolbar'", BackToolBar.class);
        target.tv_meeting_msg = Utils.findRequiredViewAsType(source, R.id.tv_meeting_msg, "field 'tv_meeting_msg'", TextView.class);
        target.tv_meeting_name = Utils.findRequiredViewAsType(source, R.id.tv_meeting_name, "field 'tv_meeting_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", TextView.class);
        target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
        target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CreateMeetingSuccessActivty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.info_toolbar = null;
        target.tv_meeting_msg = null;
        target.tv_meeting_name = null;
        target.tv_time = null;
        target.tv_invite_code = null;
        target.tv_notify = null;
        target.btn_complete = null;

        // Clearing the target lets the activity be collected once its bindings are released.
        this.target = null;
    }
}
