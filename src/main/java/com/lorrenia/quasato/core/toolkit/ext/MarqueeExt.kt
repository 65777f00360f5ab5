package com.lorrenia.quasato.core.toolkit.ext

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

/** Runs the view across its own width and in again, over and over, one pass every [durationMs]. */
fun View.startMarquee(durationMs: Long) {
    clearAnimation()
    startAnimation(TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -1f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
    ).apply {
        duration = durationMs
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    })
}

/** Stops the marquee started by [startMarquee]. */
fun View.stopMarquee() {
    clearAnimation()
}
