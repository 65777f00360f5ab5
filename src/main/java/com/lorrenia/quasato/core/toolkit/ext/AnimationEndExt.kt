package com.lorrenia.quasato.core.toolkit.ext

import android.view.animation.Animation

/** Runs [onEnd] with the animation each time it ends. */
fun Animation.doOnAnimationEnd(onEnd: (Animation) -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) = onEnd(animation)

        override fun onAnimationRepeat(animation: Animation) {}
    })
}
