/*
 * Links each @BindView field of NewMeetingFragment to its view in the inflated layout and clears
 * those links again. The constructor looks up every view by id and assigns it to the target.
 * unbind nulls the same fields so the fragment stops holding views, and it can run only once.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class NewMeetingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * released.
   */
  private NewMeetingFragment target;

  public NewMeetingFragment_ViewBinding(NewMeetingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name goes into that error message.
    target.linearJoinMeeting = Utils.findRequiredViewAsType(source, R.id.cvJoinMeeting, "field 'linearJoinMeeting'", LinearLayout.class);
    target.linearCreateMeeting = Utils.findRequiredViewAsType(source, R.id.cvCreateMeeting, "field 'linearCreateMeeting'", LinearLayout.class);
    target.linearConferenceReservation = Utils.findRequiredViewAsType(source, R.id.cvConferenceReservation, "field 'linearConferenceReservation'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbMeetingRoom = Utils.findRequiredViewAsType(source, R.id.rbMeetingRoom, "field 'rbMeetingRoom'", RadioButton.class);
    target.rbMeetingSchedule = Utils.findRequiredViewAsType(source, R.id.rbMeetingSchedule, "field 'rbMeetingSchedule'", RadioButton.class);
    target.rbMeetingInstant = Utils.findRequiredViewAsType(source, R.id.rbMeetingInstant, "field 'rbMeetingInstant'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.ivCustomerService = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'ivCustomerService'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewMeetingFragment target = this.target;
    // A second call to unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the views can be collected while the
    // fragment object lives on.
    target.linearJoinMeeting = null;
    target.linearCreateMeeting = null;
    target.linearConferenceReservation = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.radioGroup = null;
    target.rbMeetingRoom = null;
    target.rbMeetingSchedule = null;
    target.rbMeetingInstant = null;
    target.viewPager = null;
    target.tvSearch = null;
    target.ivCustomerService = null;
    target.llTop = null;
  }
}
