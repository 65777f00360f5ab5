/*
 * Concrete follow button that maps status 0, 1 and 2 to a label, a text color and a background,
 * and remembers the last status for getFollowStatus. setFollowWithIcon also sets a per-status
 * icon.
 */
package com.lorrenia.quasato.online.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.onlinelib.R;

public class OnlineFollowButton extends FollowButton {
  /**
   * Holds the last value given to setFollow, including values set by network callbacks; no styling
   * is applied until setFollow is first called.
   */
  private int followStatus = 0;

  public OnlineFollowButton(Context context, AttributeSet attrs) {
    this(context, attrs, com.lorrenia.quasato.shared.view.R.style.k);
  }

  public OnlineFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setFollowWithIcon(int status, boolean showIcon) {
    setFollow(status);
    // With showIcon false, or with a status outside 0 to 2, any icon set earlier stays as it was.
    if (showIcon) {
      switch (status) {
        case 0:
          setIcon(R.drawable.P0);
          break;
        case 1:
          setIcon(R.drawable.Q0);
          break;
        case 2:
          setIcon(R.drawable.R0);
          break;
      }
    }
  }

  public int getFollowStatus() {
    return followStatus;
  }

  @Override
  public void setFollow(int status) {
    followStatus = status;
    // An unknown status is still stored, but the appearance is left unchanged; statuses 1 and 2
    // share a color and background and differ only in the label.
    switch (status) {
      case 0:
        setText(com.lorrenia.quasato.shared.resource.R.string.hl);
        setTextColor(Color.WHITE);
        setBackground(ResourceUtils.getDrawable(R.drawable.p1));
        break;

      case 1:
        setText(com.lorrenia.quasato.shared.resource.R.string.rl);
        setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.T));
        setBackground(ResourceUtils.getDrawable(R.drawable.s1));
        break;

      case 2:
        setText(com.lorrenia.quasato.shared.resource.R.string.ql);
        setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.T));
        setBackground(ResourceUtils.getDrawable(R.drawable.s1));
        break;
    }
  }
}
