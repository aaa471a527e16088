/*
 * Connects MeetingInfoDialog's nine view fields to their views in one pass, including the toolbar,
 * back image and invite row. unbind later sets the same nine fields back to null so the dialog
 * drops its view references. Binding and unbinding each happen once per instance.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds MeetingInfoDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class MeetingInfoDialog_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private MeetingInfoDialog target;

  public MeetingInfoDialog_ViewBinding(MeetingInfoDialog target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order; a failure partway through throws and leaves the earlier fields
   * already assigned.
   */
  public MeetingInfoDialog_ViewBinding(MeetingInfoDialog target, View source) {
    this.target = target;

    target.meetingNameTextView = Utils.findRequiredViewAsType(source, R.id.meeting_name_textview, "field 'meetingNameTextView'", TextView.class);
    target.meetingIdTextView = Utils.findRequiredViewAsType(source, R.id.meeting_id_textview, "field 'meetingIdTextView'", TextView.class);
    target.onlineUserNumTextView = Utils.findRequiredViewAsType(source, R.id.online_user_num_textview, "field 'onlineUserNumTextView'", TextView.class);
    target.myRoleTextView = Utils.findRequiredViewAsType(source, R.id.my_role_textview, "field 'myRoleTextView'", TextView.class);
    // The layout has to use the androidx appcompat Toolbar class for this cast to succeed.
    target.meetingInfoToolBar = Utils.findRequiredViewAsType(source, R.id.meetingInfoToolBar, "field 'meetingInfoToolBar'", Toolbar.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.myInviteCodeTextView = Utils.findRequiredViewAsType(source, R.id.my_invite_code_textview, "field 'myInviteCodeTextView'", TextView.class);
    // The invite row has to be a RelativeLayout in the layout, not just any ViewGroup.
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MeetingInfoDialog target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails the check above instead of nulling the fields
    // twice.
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a newly bound field needs a
    // matching line.
    target.meetingNameTextView = null;
    target.meetingIdTextView = null;
    target.onlineUserNumTextView = null;
    target.myRoleTextView = null;
    target.meetingInfoToolBar = null;
    target.backImageView = null;
    target.titleTextView = null;
    target.myInviteCodeTextView = null;
    target.inviteLayout = null;
  }
}
