package com.lorrenia.quasato.core.toolkit.ext

import android.animation.Animator

/** Adds a listener that calls back with the animator itself (a start and an end in that order). */
fun <T : Animator> T.addAnimatorListener(
    doOnStart: (T) -> Unit = {},
    doOnEnd: (T) -> Unit = {},
    doOnCancel: (T) -> Unit = {},
    doOnRepeat: (T) -> Unit = {}
): Animator.AnimatorListener {
    val animator = this
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = doOnStart(animator)
        override fun onAnimationEnd(animation: Animator) = doOnEnd(animator)
        override fun onAnimationCancel(animation: Animator) = doOnCancel(animator)
        override fun onAnimationRepeat(animation: Animator) = doOnRepeat(animator)
    }
    addListener(listener)
    return listener
}

/** The end-only form that some callers name onEnd. */
fun <T : Animator> T.addAnimatorListener(onEnd: (T) -> Unit): Animator.AnimatorListener =
    addAnimatorListener(doOnEnd = onEnd)

/** The form that names its callbacks onStart, onEnd and onCancel. */
fun <T : Animator> T.addAnimListener(
    onStart: (T) -> Unit = {},
    onEnd: (T) -> Unit = {},
    onCancel: (T) -> Unit = {}
): Animator.AnimatorListener = addAnimatorListener(doOnStart = onStart, doOnEnd = onEnd, doOnCancel = onCancel)

/** A view animation's listener from the callbacks a caller needs: `anim.setListener(onEnd = { ... })`. */
fun android.view.animation.Animation.setListener(
    onStart: () -> Unit = {},
    onEnd: () -> Unit = {},
    onRepeat: () -> Unit = {}
) {
    setAnimationListener(object : android.view.animation.Animation.AnimationListener {
        override fun onAnimationStart(animation: android.view.animation.Animation?) = onStart()
        override fun onAnimationEnd(animation: android.view.animation.Animation?) = onEnd()
        override fun onAnimationRepeat(animation: android.view.animation.Animation?) = onRepeat()
    })
}

/** Calls [onStart] when the view animation starts and [onEnd] when it ends. */
fun android.view.animation.Animation.setAnimationListener(onStart: () -> Unit = {}, onEnd: () -> Unit = {}) {
    setAnimationListener(object : android.view.animation.Animation.AnimationListener {
        override fun onAnimationStart(animation: android.view.animation.Animation) = onStart()
        override fun onAnimationEnd(animation: android.view.animation.Animation) = onEnd()
        override fun onAnimationRepeat(animation: android.view.animation.Animation) {}
    })
}

/** The form that some callers name addAnimatorCallbacks (onStart, onEnd, onCancel). */
fun <T : Animator> T.addAnimatorCallbacks(
    onStart: (T) -> Unit = {},
    onEnd: (T) -> Unit = {},
    onCancel: (T) -> Unit = {}
): Animator.AnimatorListener = addAnimListener(onStart = onStart, onEnd = onEnd, onCancel = onCancel)

/** The view animation's listener under the name some callers use: `anim.addAnimationCallbacks(onEnd = { ... })`. */
fun android.view.animation.Animation.addAnimationCallbacks(
    onStart: () -> Unit = {},
    onEnd: () -> Unit = {},
    onRepeat: () -> Unit = {}
) = setListener(onStart = onStart, onEnd = onEnd, onRepeat = onRepeat)
