/*
 * Hides a view with GONE when an animation ends, posting the change to the view's message queue
 * instead of applying it inside the callback.
 */
package com.lorrenia.quasato.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAfterAnimationListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.post { view.visibility = View.GONE }
    }
}
