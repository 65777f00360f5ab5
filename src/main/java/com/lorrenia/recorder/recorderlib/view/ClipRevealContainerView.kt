/*
 * Clips its children to a full-height band centred horizontally, whose width grows from zero to
 * the view width as startReveal animates a fraction from 0 to 1. Before any reveal the band is
 * empty, so the children stay hidden. When the animation ends the fraction becomes 100, which
 * leaves the view unclipped and makes state true. Detaching drops the animator.
 */
package com.lorrenia.recorder.recorderlib.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Support reveal animation
 */
class ClipRevealContainerView constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private var revealProgress = 0.0f
    var running: Boolean = false
        private set
    val state: Boolean
        get() = revealProgress == 100.0f

    private var animator: ValueAnimator? = null

    private fun setRevealProgress(progress: Float) {
        this.revealProgress = progress
        invalidate()
    }

    fun startReveal(durationMillis: Long) {
        // Cancelling an old animator that is still running runs its onAnimationEnd, which clears
        // running, so running is set true only after the cancel.
        animator?.cancel()
        running = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        this.animator = animator
        animator.duration = durationMillis
        animator.addUpdateListener {
            setRevealProgress(it.animatedValue as Float)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                running = false
                revealProgress = 100.0f
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        animator.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val width = width
        val height = height

        val fullCenterX = width.toFloat() / 2.0f
        val fullCenterY = height.toFloat() / 2.0f

        // With width 200 and progress 0.5 this is 50, so the band runs from x 50 to x 150.
        val clipDistanceX = width * this.revealProgress / 2.0f
        val x0 = fullCenterX - clipDistanceX
        val x1 = fullCenterX + clipDistanceX

        val y0 = 0f
        val y1 = fullCenterY * 2

        // restoreToCount in finally keeps the clip from reaching later drawing even if a child
        // throws.
        val states = canvas.save()
        canvas.clipRect(x0, y0, x1, y1)
        try {
            super.dispatchDraw(canvas)
        } finally {
            canvas.restoreToCount(states)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setWillNotDraw(false)
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed first so that cancel does not run the end callback on a detached
        // view.
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}
