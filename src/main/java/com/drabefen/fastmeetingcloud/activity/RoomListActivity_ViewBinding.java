/*
 * Fills RoomListActivity's annotated view fields by looking up each id in a source view, and nulls
 * them all again in unbind. The one-argument constructor uses the activity window's decor view as
 * the source. ivKnow is not handled here, because the activity finds it in its popup.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class RoomListActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the same activity's fields; it is set to null once unbinding is
   * done.
   */
  private RoomListActivity target;

  public RoomListActivity_ViewBinding(RoomListActivity target) {
    // The decor view is the root of the activity's window, so every id in the content layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public RoomListActivity_ViewBinding(RoomListActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws with the quoted field description if the id is
    // missing or the view has a different type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnJoin = Utils.findRequiredViewAsType(source, R.id.btn_join_meeting, "field 'btnJoin'", Button.class);
    target.btnCreateMeeting = Utils.findRequiredViewAsType(source, R.id.btn_create_room, "field 'btnCreateMeeting'", Button.class);
    target.rlButtonGroup = Utils.findRequiredViewAsType(source, R.id.rl_button_group, "field 'rlButtonGroup'", RelativeLayout.class);
    target.ivCreateGroup = Utils.findRequiredViewAsType(source, R.id.iv_tcreate_group, "field 'ivCreateGroup'", ImageView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'radioGroup'", RadioGroup.class);
    target.contactsButton = Utils.findRequiredViewAsType(source, R.id.rb_contacts, "field 'contactsButton'", RadioButton.class);
    target.homePageButton = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'homePageButton'", RadioButton.class);
    target.fileShareButton = Utils.findRequiredViewAsType(source, R.id.rb_file_share, "field 'fileShareButton'", RadioButton.class);
    // These four fields are plain Views, so no type cast or check is needed, only that the view
    // exists.
    target.meetingView = Utils.findRequiredView(source, R.id.v_meeting, "field 'meetingView'");
    target.homeView = Utils.findRequiredView(source, R.id.v_home, "field 'homeView'");
    target.contactsView = Utils.findRequiredView(source, R.id.v_contacts, "field 'contactsView'");
    target.fileShareView = Utils.findRequiredView(source, R.id.v_file_share, "field 'fileShareView'");
  }

  @Override
  public void unbind() {
    RoomListActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binder no longer holds the
    // activity.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnJoin = null;
    target.btnCreateMeeting = null;
    target.rlButtonGroup = null;
    target.ivCreateGroup = null;
    target.rlToolbar = null;
    target.radioGroup = null;
    target.contactsButton = null;
    target.homePageButton = null;
    target.fileShareButton = null;
    target.meetingView = null;
    target.homeView = null;
    target.contactsView = null;
    target.fileShareView = null;
  }
}
