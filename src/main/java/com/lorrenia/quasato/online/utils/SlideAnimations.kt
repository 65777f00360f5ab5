package com.lorrenia.quasato.online.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** A rank page's header sliding up out of sight while its list scrolls, and back down when it stops. */
object SlideAnimations {
    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY).apply { duration = 200 }

    fun hideAnimation(): Animation = slide(0f, -1f)
    fun showAnimation(): Animation = slide(-1f, 0f)
    fun slideOut(): Animation = hideAnimation()
    fun slideIn(): Animation = showAnimation()
}
