/*
 * Hides the follow fragment's no-new-content tip by setting it to GONE once the hide animation
 * ends; the start and repeat events do nothing.
 */
package com.lorrenia.quasato.trend.stagger

import android.view.View
import android.view.animation.Animation

class HideTipsAnimationListener(private val fragment: TrendStaggerFollowChildFragment) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        TrendStaggerFollowChildFragment.getNoNewContentTipsFrom(fragment).visibility=View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
