/*
 * Follows the ButterKnife Unbinder shape for the song list holder. The constructor looks up the
 * title TextView inside the source view, and findRequiredViewAsType fails when that id is absent
 * or the view has another type.
 */
package com.lorrenia.ktvlib.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class MultiVoiceSongsAdapter$LiveSongsHolder_ViewBinding implements Unbinder {
  public MultiVoiceSongsAdapter$LiveSongsHolder_ViewBinding(MultiVoiceSongsAdapter$LiveSongsHolder target,
      View source) {
    TextView songsTitle = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.as, "field 'tvSongsTitle'", TextView.class);
    // The holder has no field to receive the view.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
