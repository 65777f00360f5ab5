package com.lorrenia.ktvlib.view

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * One beat of a pulse: the animated value rises from its start to its end over the first half of
 * the cycle and falls back over the second, so a repeating animation swells and shrinks smoothly.
 */
class PulseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
