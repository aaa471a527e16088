/*
 * Connects CallMenuDialog's bound fields to the views in its layout. The one-argument constructor
 * looks them up in the dialog window's decor view, and unbind() clears them. Each lookup is
 * required, so a missing ID or a view of the wrong type fails during construction. Fields are
 * matched by ID, and the field name appears in the failure message.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class CallMenuDialog_ViewBinding implements Unbinder {
  private CallMenuDialog target;

  public CallMenuDialog_ViewBinding(CallMenuDialog target) {
    // The decor view holds the content set by setContentView, so this must run after it.
    this(target, target.getWindow().getDecorView());
  }

  public CallMenuDialog_ViewBinding(CallMenuDialog target, View source) {
    this.target = target;

    // The type argument makes the lookup cast to TextView. A view of another type fails here
    // rather than at the first use.
    target.callTextView = Utils.findRequiredViewAsType(source, R.id.call_textview, "field 'callTextView'", TextView.class);
    target.collectionView = Utils.findRequiredViewAsType(source, R.id.collection_textview, "field 'collectionView'", TextView.class);
    target.videoCallContainer = Utils.findRequiredViewAsType(source, R.id.video_call_linearlayout, "field 'videoCallContainer'", RelativeLayout.class);
    target.audioCallContainer = Utils.findRequiredViewAsType(source, R.id.audio_call_linearlayout, "field 'audioCallContainer'", RelativeLayout.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameView'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.userOnlineStates = Utils.findRequiredViewAsType(source, R.id.call_menu_user_states, "field 'userOnlineStates'", ImageView.class);
    // Plain View lookup with no type check, since the field is declared as View.
    target.view = Utils.findRequiredView(source, R.id.v_bottom, "field 'view'");
  }

  @Override
  public void unbind() {
    CallMenuDialog target = this.target;
    // A second unbind() throws. Clearing target first is what makes this check catch a repeat
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callTextView = null;
    target.collectionView = null;
    target.videoCallContainer = null;
    target.audioCallContainer = null;
    target.userNameView = null;
    target.ivClose = null;
    target.userOnlineStates = null;
    target.view = null;
  }
}
