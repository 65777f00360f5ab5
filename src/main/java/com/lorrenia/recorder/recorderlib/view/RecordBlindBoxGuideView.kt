/*
 * Guide overlay that slides by translationY from 0 to a given offset over 600ms, becomes visible
 * when the slide starts, and hides itself three seconds after it ends. hide sets it GONE at once.
 * isDetached stops the delayed hide from running once the view has left its window.
 */
package com.lorrenia.recorder.recorderlib.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import binding.RecordBlindBoxGuideBinding
import interpolator.SlideInInterpolator

class RecordBlindBoxGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        RecordBlindBoxGuideBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun showSlideIn(positionY: Int) {
        // Translation always starts from 0, so positionY is the final offset in pixels from the
        // laid-out position.
        ObjectAnimator.ofFloat(this, "translationY", 0f, positionY.toFloat()).apply {
            duration = 600L
            interpolator = SlideInInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    startAutoHide()
                }
            })
            start()
        }
    }

    private var isDetached = false
    override fun onDetachedFromWindow() {
        isDetached = true
        super.onDetachedFromWindow()
    }

    private fun startAutoHide() {
        // The delayed hide only acts when the view is still attached and visible.
        postDelayed({
            if (isDetached) return@postDelayed
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }, 3000L)
    }
}
