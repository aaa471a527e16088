/*
 * Connects MeetingCharDialog's annotated fields and click methods to the views inside a root view,
 * and undoes that on unbind. The constructor looks up each required view by id and casts it into
 * the target's field. For clickable views it also attaches a DebouncingOnClickListener that
 * forwards the click to the matching handler, and keeps that view in a field of its own. unbind
 * clears the target's view fields, detaches every listener and nulls the kept views; it may be
 * called only once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.FontResizeView;

public class MeetingCharDialog_ViewBinding implements Unbinder {
  private MeetingCharDialog target;

  private View radioTopView;
  private View radioMiddleView;
  private View radioBottomView;
  private View showStyleView;
  private View textColorView;
  private View sendToUserView;
  private View finishView;
  private View backView;

  /**
   * Uses the dialog window's decor view as the search root, so the dialog's content must already
   * be set before binding.
   */
  public MeetingCharDialog_ViewBinding(MeetingCharDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetingCharDialog_ViewBinding(final MeetingCharDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.meetingCharEdit = Utils.findRequiredViewAsType(source, R.id.meeting_char_edit_text, "field 'meetingCharEdit'", EditText.class);
    View view;
    // A view that both fills a field and takes clicks is found once, cast into the field, and kept
    // here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.radio_show_top, "field 'radioButtonTop' and method 'onRadioButtonClick'");
    target.radioButtonTop = Utils.castView(view, R.id.radio_show_top, "field 'radioButtonTop'", RadioButton.class);
    radioTopView = view;
    // DebouncingOnClickListener ignores further clicks on any of these listeners until the main
    // thread runs its posted re-enable, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three radio buttons share onRadioButtonClick, which tells them apart by the clicked
        // view's id.
        target.onRadioButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_show_middle, "field 'radioButtonMiddle' and method 'onRadioButtonClick'");
    target.radioButtonMiddle = Utils.castView(view, R.id.radio_show_middle, "field 'radioButtonMiddle'", RadioButton.class);
    radioMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_show_bottom, "field 'radioButtonBottom' and method 'onRadioButtonClick'");
    target.radioButtonBottom = Utils.castView(view, R.id.radio_show_bottom, "field 'radioButtonBottom'", RadioButton.class);
    radioBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRadioButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_show_style, "field 'meetingCharShowStyle' and method 'onShowStylePopWindow'");
    target.meetingCharShowStyle = Utils.castView(view, R.id.layout_show_style, "field 'meetingCharShowStyle'", RelativeLayout.class);
    showStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowStylePopWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_text_color, "field 'meetingCharTextColor' and method 'onColorSelectPopWindow'");
    target.meetingCharTextColor = Utils.castView(view, R.id.layout_text_color, "field 'meetingCharTextColor'", RelativeLayout.class);
    textColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onColorSelectPopWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send_to_user, "field 'meetingCharSendTo' and method 'onSendToUserClick'");
    target.meetingCharSendTo = Utils.castView(view, R.id.layout_send_to_user, "field 'meetingCharSendTo'", RelativeLayout.class);
    sendToUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendToUserClick();
      }
    });
    // Display-only views are bound to fields without click listeners, so unbind only nulls their
    // fields.
    target.meetingCharColorShow = Utils.findRequiredViewAsType(source, R.id.meeting_char_color_show, "field 'meetingCharColorShow'", ImageView.class);
    target.textSizeView = Utils.findRequiredViewAsType(source, R.id.tx_size_show, "field 'textSizeView'", TextView.class);
    target.textViewStyleShow = Utils.findRequiredViewAsType(source, R.id.tv_show_style, "field 'textViewStyleShow'", TextView.class);
    target.sizeSlider = Utils.findRequiredViewAsType(source, R.id.tx_size_slider, "field 'sizeSlider'", FontResizeView.class);
    view = Utils.findRequiredView(source, R.id.meeting_char_finish, "field 'meetingCharFinish' and method 'onButtonFinish'");
    target.meetingCharFinish = Utils.castView(view, R.id.meeting_char_finish, "field 'meetingCharFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonFinish();
      }
    });
    // The back button has no field in the dialog; only its click is bound, so unbind clears its
    // listener but no target field.
    view = Utils.findRequiredView(source, R.id.back_imageview, "method 'backButtonClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MeetingCharDialog target = this.target;
    // A second unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the views are cleared, so the binding stops referring to the dialog.
    this.target = null;

    target.meetingCharEdit = null;
    target.radioButtonTop = null;
    target.radioButtonMiddle = null;
    target.radioButtonBottom = null;
    target.meetingCharShowStyle = null;
    target.meetingCharTextColor = null;
    target.meetingCharSendTo = null;
    target.meetingCharColorShow = null;
    target.textSizeView = null;
    target.textViewStyleShow = null;
    target.sizeSlider = null;
    target.meetingCharFinish = null;

    // Listeners are removed from the kept views so they no longer call into the dialog.
    radioTopView.setOnClickListener(null);
    radioTopView = null;
    radioMiddleView.setOnClickListener(null);
    radioMiddleView = null;
    radioBottomView.setOnClickListener(null);
    radioBottomView = null;
    showStyleView.setOnClickListener(null);
    showStyleView = null;
    textColorView.setOnClickListener(null);
    textColorView = null;
    sendToUserView.setOnClickListener(null);
    sendToUserView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
