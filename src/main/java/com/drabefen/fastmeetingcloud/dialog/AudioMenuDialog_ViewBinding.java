/*
 * Connects AudioMenuDialog's speaker-audio and disable-audio text views to the dialog's content
 * and clears them on unbind. The one-argument constructor searches the dialog window's decor view,
 * so the dialog's content must be set before the binding is made.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds AudioMenuDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class AudioMenuDialog_ViewBinding implements Unbinder {
  private AudioMenuDialog target;

  public AudioMenuDialog_ViewBinding(AudioMenuDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioMenuDialog_ViewBinding(AudioMenuDialog target, View source) {
    this.target = target;

    target.speakerAddioTextView = Utils.findRequiredViewAsType(source, R.id.speaker_audio_textview, "field 'speakerAddioTextView'", TextView.class);
    target.disableAudioTextview = Utils.findRequiredViewAsType(source, R.id.disable_audio_textview, "field 'disableAudioTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind finds null and throws instead of repeating the teardown.
    this.target = null;

    target.speakerAddioTextView = null;
    target.disableAudioTextview = null;
  }
}
