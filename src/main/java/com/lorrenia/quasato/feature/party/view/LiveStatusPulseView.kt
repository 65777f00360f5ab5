/*
 * Pulses a view by animating its scale between full size and 0.6 in an endless reversing loop.
 * startPulse starts one animator and ignores repeat calls while it runs, and stopPulse, which also
 * runs on detach, cancels it and resets the scale to 1.
 */
package com.lorrenia.quasato.feature.party.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The "live now" dot of a party row: it grows and shrinks while startPulse runs, until stopPulse. */
class LiveStatusPulseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Non-null exactly while a pulse runs, which is what startPulse checks to avoid a second
     * animator.
     */
    private var pulse: ObjectAnimator? = null

    fun startPulse() {
        if (pulse != null) return
        pulse = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat(SCALE_X, 1f, 0.6f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.6f)).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    fun stopPulse() {
        pulse?.cancel()
        pulse = null
        // Without this reset, a cancel mid-cycle would leave the dot at whatever scale it had
        // reached, for example 0.8.
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDetachedFromWindow() {
        stopPulse()
        super.onDetachedFromWindow()
    }
}
