/*
 * Follows the ButterKnife Unbinder shape for the online user list holder. The constructor looks up
 * the name view, a LinearGradientTextView, inside the source, and findRequiredViewAsType fails if
 * that id is missing or holds another view type.
 */
package com.lorrenia.ktvlib.adapter;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView;

public class PartyOnlineUserListAdapter$Holder_ViewBinding implements Unbinder {
  public PartyOnlineUserListAdapter$Holder_ViewBinding(PartyOnlineUserListAdapter$Holder target,
      View source) {
    LinearGradientTextView nameView = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.Cq, "field 'tvName'", LinearGradientTextView.class);
    // The holder has no field to receive the view.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
