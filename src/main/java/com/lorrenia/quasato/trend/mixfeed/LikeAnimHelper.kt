package com.lorrenia.quasato.trend.mixfeed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The heart a like shows on a mix feed card: it pops up, rises and fades. */
class LikeAnimHelper {
    /** How far below the touch the heart's bottom sits (it starts a little under the finger). */
    val offsetY: Int = ResourceUtils.dp2px(20)

    /** The tilt, in degrees, a heart is given at random. */
    val rotationRange: IntRange = -20..20

    fun createAnimator(view: View): AnimatorSet = AnimatorSet().apply {
        val pop = AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f))
            duration = 200L
        }
        val rise = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.y, view.y - ResourceUtils.dp2px(80)),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
            )
            duration = 500L
            startDelay = 300L
        }
        playSequentially(pop, rise)
    }
}
