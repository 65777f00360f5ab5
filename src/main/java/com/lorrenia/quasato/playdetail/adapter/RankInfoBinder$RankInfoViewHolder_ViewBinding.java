/*
 * Implements ButterKnife's Unbinder for the rank info view holder. The constructor looks up the
 * required RelativeLayout with id rl_play_detail_rank inside the given source view, using
 * ViewBinders.findRequiredViewAsType with a description string that names the field
 * 'rlPlayDetailRank'.
 */
package com.lorrenia.quasato.playdetail.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.ViewBinders;

public class RankInfoBinder$RankInfoViewHolder_ViewBinding implements Unbinder {
  public RankInfoBinder$RankInfoViewHolder_ViewBinding(RankInfoBinder$RankInfoViewHolder target,
      View source) {
    RelativeLayout layout = ViewBinders.findRequiredViewAsType(source, R.id.rl_play_detail_rank, "field 'rlPlayDetailRank'", RelativeLayout.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
