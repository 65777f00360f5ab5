/*
 * After the header's scale-in ends, detaches itself from the view, starts the header's animator,
 * then notifies the header's listener, if any, with animationOnly.
 */
package com.lorrenia.quasato.shared.view.refreshlayout.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class EndAnimatorListener(
    private val view: View,
    private val header: FixMaterialHeader,
    private val animationOnly: Boolean
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.animate().setListener(null)
        header.getAnimator().start()
        header.getListener()?.d(animation, animationOnly)
    }
}
