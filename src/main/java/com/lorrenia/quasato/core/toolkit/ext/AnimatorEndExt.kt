package com.lorrenia.quasato.core.toolkit.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs [onEnd] when the animator ends, and [onCancel] (when given) if it is cancelled first. */
fun Animator.doOnEnd(onCancel: (() -> Unit)?, onEnd: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        private var cancelled = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
            onCancel?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) onEnd()
        }
    })
}

/** [doOnEnd] under the name the community guide calls it by. */
fun Animator.setOnEndListener(onCancel: (() -> Unit)? = null, onEnd: () -> Unit) = doOnEnd(onCancel, onEnd)
