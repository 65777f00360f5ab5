/*
 * Makes the constructor's view visible when the animation starts, so a hidden view can be animated
 * in; cancel and end do nothing.
 */
package com.lorrenia.quasato.online.view

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener as n1_2

class ViewVisibilityAnimListener(private val animView: View) : n1_2 {
    override fun onAnimationCancel(view: View) {
    }

    override fun onAnimationEnd(view: View) {
    }

    override fun onAnimationStart(view: View) {
        animView.visibility = View.VISIBLE
    }
}
