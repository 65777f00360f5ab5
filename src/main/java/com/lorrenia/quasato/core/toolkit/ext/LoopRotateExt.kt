package com.lorrenia.quasato.core.toolkit.ext

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/** Spins the view about its centre, one turn every [durationMillis], until its animation is cleared. */
fun View.loopRotate(durationMillis: Long) {
    startAnimation(
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = durationMillis
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    )
}
