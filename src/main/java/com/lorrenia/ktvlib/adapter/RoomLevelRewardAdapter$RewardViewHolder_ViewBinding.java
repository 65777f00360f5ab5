/*
 * Wires the reward row holder's five view fields in the ButterKnife style. The constructor finds
 * each view by id in the row, failing if one is missing or of the wrong type. unbind clears the
 * fields along with the stored target.
 */
package com.lorrenia.ktvlib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class RoomLevelRewardAdapter$RewardViewHolder_ViewBinding implements Unbinder {
  private RoomLevelRewardAdapter.RewardViewHolder target;

  public RoomLevelRewardAdapter$RewardViewHolder_ViewBinding(RoomLevelRewardAdapter.RewardViewHolder target,
      View source) {
    this.target = target;

    target.divider = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.dv, "field 'divider'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.j6, "field 'icon'", ImageView.class);
    target.rewardContent = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.hv, "field 'rewardContent'", TextView.class);
    target.rewardExpectedLayout = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.Ff, "field 'rewardExpectedLayout'", LinearLayout.class);
    target.rewardExpectedContent = Utils.findRequiredViewAsType(source, com.lorrenia.ktvlib.R.id.iv, "field 'rewardExpectedContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomLevelRewardAdapter.RewardViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, which is what makes the guard above trip on any later
    // call.
    this.target = null;

    target.divider = null;
    target.icon = null;
    target.rewardContent = null;
    target.rewardExpectedLayout = null;
    target.rewardExpectedContent = null;
  }
}
