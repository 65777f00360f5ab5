package com.lorrenia.quasato.core.toolkit.ext

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/** Turns the view (the rays of a shine) round its centre, one full turn each [durationMillis], until its animation is cleared. */
fun View.startSunshineAnimation(durationMillis: Long) {
    val turn = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    turn.duration = durationMillis
    turn.interpolator = LinearInterpolator()
    turn.repeatCount = Animation.INFINITE
    startAnimation(turn)
}
