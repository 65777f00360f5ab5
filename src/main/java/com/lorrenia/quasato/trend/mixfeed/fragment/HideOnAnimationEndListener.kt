/*
 * Hides a layout when its animator ends, with the other animation callbacks left empty.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout

class HideOnAnimationEndListener(private val layout: LinearLayout) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE keeps the layout's space in the parent, unlike GONE, so surrounding views do
        // not shift.
        layout.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
