/*
 * Implements ButterKnife's Unbinder for the play-detail magic AD view holder. The constructor
 * looks up the required LinearLayout with id ll_root_item_magic_ad_playdetail in the given source
 * view through ViewBinders.findRequiredViewAsType. The description string it passes names the
 * field 'llRoot'.
 */
package com.lorrenia.quasato.playdetail.viewbinder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.ViewBinders;

public class PlayDetailMagicADBinder$PlayDetailMagicADViewHolder_ViewBinding implements Unbinder {
  public PlayDetailMagicADBinder$PlayDetailMagicADViewHolder_ViewBinding(PlayDetailMagicADBinder$PlayDetailMagicADViewHolder target,
      View source) {
    LinearLayout layout = ViewBinders.findRequiredViewAsType(source, R.id.ll_root_item_magic_ad_playdetail, "field 'llRoot'", LinearLayout.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
