/*
 * Container that hands itself, along with the given AnimationData, to a ButtonKeyOrBuilder, which
 * performs the actual animation playback.
 */
package com.lorrenia.quasato.online.view.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import animation.AnimationData;
import animation.ButtonKeyOrBuilder;

public class EnterAnimationView extends RelativeLayout {
  private ButtonKeyOrBuilder cacheStuffer;

  public EnterAnimationView(Context context) {
    super(context);
  }

  public EnterAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EnterAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void playAnimation(AnimationData animationData) {
    // setCacheStuffer must be called first; the field starts null, so playing before that throws
    // NullPointerException.
    cacheStuffer.play(animationData, this);
  }

  public void setCacheStuffer(ButtonKeyOrBuilder gameStuffer) {
    if (gameStuffer != this.cacheStuffer) {
      cacheStuffer = gameStuffer;
    }
  }
}
