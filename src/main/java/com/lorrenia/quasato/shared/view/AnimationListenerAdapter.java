package com.lorrenia.quasato.shared.view;

import android.view.animation.Animation;

/** An animation listener whose callbacks do nothing until a subclass overrides the ones it needs. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
