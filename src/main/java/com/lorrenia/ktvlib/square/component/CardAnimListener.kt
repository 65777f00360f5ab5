/*
 * Ties a holder's active flag to one card animation: the holder is marked active when the animator
 * starts and inactive when it ends. The listener removes itself from the animator on end or
 * cancel.
 */
package com.lorrenia.ktvlib.square.component

import android.animation.Animator
import android.animation.ObjectAnimator
import com.lorrenia.ktvlib.component.HomeRoomFeedViewHolder

class CardAnimListener(
    private val holder: HomeRoomFeedViewHolder,
    private val animator: ObjectAnimator
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        holder.setActive(false)
        animator.removeListener(this)
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so the active flag is still cleared on
     * cancel.
     */
    override fun onAnimationCancel(animation: Animator) {
        animator.removeListener(this)
    }

    override fun onAnimationStart(animation: Animator) {
        holder.setActive(true)
    }
}
