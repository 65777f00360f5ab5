package com.lorrenia.recorder.recorderlib.preview.feedback

import android.animation.Animator
import androidx.core.view.isVisible

/** The bubble's tip scales in (AiDelegate): it was laid out invisible to be measured, and shows as the scale starts. */
class TipsAnimationListener(private val bubble: AiBubbleBinding) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        bubble.tipsContainer.isVisible = true
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
