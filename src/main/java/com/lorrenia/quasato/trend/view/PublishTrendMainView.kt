package com.lorrenia.quasato.trend.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The trend page's publish entry. It folds aside (the host slides it off) while the list scrolls,
 * and pulses while the page is shown.
 */
class PublishTrendMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /** Whether the host may slide this view aside during a scroll. */
    var hasFold: Boolean = true

    private var pulse: ObjectAnimator? = null

    fun startAnimation() {
        if (pulse?.isRunning == true) return
        pulse = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.08f, 1f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.08f, 1f),
        ).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopAnimation() {
        pulse?.cancel()
        pulse = null
        scaleX = 1f
        scaleY = 1f
    }
}
