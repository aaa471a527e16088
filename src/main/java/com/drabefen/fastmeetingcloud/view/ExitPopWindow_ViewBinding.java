/*
 * Wires ExitPopWindow's fields and click handlers to the views of its inflated layout; this is the
 * binding that ButterKnife.bind creates for that popup. The constructor looks up each required
 * view, failing if one is missing or has the wrong type, and routes exit and cancel clicks to the
 * popup. unbind reverses this exactly once.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ExitPopWindow_ViewBinding implements Unbinder {

    private ExitPopWindow target;

    /**
     * Kept only so unbind can detach the click listeners: viewSource is the exit button and
     * viewSource1 the cancel button.
     */
    private View viewSource;
    private View viewSource1;

    public ExitPopWindow_ViewBinding(final ExitPopWindow target, View source) {
        this.target = target;

        target.msgTextView = Utils.findRequiredViewAsType(source, R.id.msg_textview, "field 'msgTextView'", TextView.class);
        View viewById = Utils.findRequiredView(source, R.id.right_button, "field 'exitButton' and method 'onExitClick'");
        target.exitButton = Utils.castView(viewById, R.id.right_button, "field 'exitButton'", Button.class);
        viewSource = viewById;

        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself,
        // so a fast double tap does not post the quit event twice.
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExitClick(p0);
            }
        });
        View viewById1 = Utils.findRequiredView(source, R.id.left_button, "field 'cancelButton' and method 'onCancelClick'");
        target.cancelButton = Utils.castView(viewById1, R.id.left_button, "field 'cancelButton'", Button.class);
        viewSource1 = viewById1;

        viewById1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });

        // The two containers get no click listener here; ExitPopWindow attaches its own touch
        // listeners to them.
        target.containerLinearLayout = Utils.findRequiredViewAsType(source,R.id.parent_container, "field 'containerLinearLayout'", LinearLayout.class);
        target.exitViewContainer = Utils.findRequiredViewAsType(source,R.id.exit_view_container, "field 'exitViewContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExitPopWindow target = this.target;
        // A second unbind fails instead of running against already cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.msgTextView = null;
        target.exitButton = null;
        target.cancelButton = null;
        target.containerLinearLayout = null;
        target.exitViewContainer = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
    }
}
