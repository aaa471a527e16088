/*
 * Connects FileShareMenuPopWindow's three button fields to their views and routes four clicks,
 * from the view, share and cancel buttons and the background, to the popup's handlers. Each lookup
 * is required, so a missing view or a wrong type fails at construction. unbind may run only once:
 * it nulls the button fields, detaches all four click listeners and drops the stored views.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class FileShareMenuPopWindow_ViewBinding implements Unbinder {

    private FileShareMenuPopWindow target;

    /**
     * Each stored view is kept only so unbind can remove its click listener.
     */
    private View buttonViewView;
    private View buttonShareView;
    private View buttonCancelView;
    /**
     * The background has no field on the popup; it is looked up here only for its click handler.
     */
    private View bgView;

    public FileShareMenuPopWindow_ViewBinding(final FileShareMenuPopWindow target, View source) {
        this.target = target;

        buttonViewView = Utils.findRequiredView(source, R.id.button_file_view, "field 'buttonView' and method 'onViewClick'");
        target.buttonView = Utils.castView(buttonViewView, R.id.button_file_view, "field 'buttonView'", Button.class);

        // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables
        // itself, so one double tap does not call the listener twice.
        buttonViewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        buttonShareView = Utils.findRequiredView(source, R.id.button_file_share, "field 'buttonShare' and method 'onShareClick'");
        target.buttonShare = Utils.castView(buttonShareView, R.id.button_file_share, "field 'buttonShare'", Button.class);

        buttonShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick(p0);
            }
        });
        buttonCancelView = Utils.findRequiredView(source, R.id.button_file_share_cancel, "field 'buttonCancel' and method 'onCancelClick'");
        target.buttonCancel = Utils.castView(buttonCancelView, R.id.button_file_share_cancel, "field 'buttonCancel'", Button.class);

        buttonCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onCancelClick takes no argument, so the clicked view is not passed on.
                target.onCancelClick();
            }
        });

        bgView = Utils.findRequiredView(source, R.id.popwindow_background, "method 'onBackGroundClick'");
        bgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackGroundClick();
            }
        });
    }

    @Override
    public void unbind() {
        FileShareMenuPopWindow target = this.target;
        // A second call fails instead of touching views that are already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.buttonView = null;
        target.buttonShare = null;
        target.buttonCancel = null;

        buttonViewView.setOnClickListener(null);
        buttonViewView = null;

        buttonShareView.setOnClickListener(null);
        buttonShareView = null;

        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;

        bgView.setOnClickListener(null);
        bgView = null;
    }
}
