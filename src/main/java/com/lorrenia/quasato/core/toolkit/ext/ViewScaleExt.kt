package com.lorrenia.quasato.core.toolkit.ext

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press feedback by size (no file held it; the heartbeat chorus's order-song button calls it): the view shrinks a
 * little while a finger is down on it, before the click, and is full size again when the touch ends. The touch is
 * not consumed, so click listeners still fire.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.scaleWhenClickBefore(pressedScale: Float = 0.9f) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.setScale(pressedScale, pressedScale)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.setScale(1f, 1f)
        }
        false
    }
}

/**
 * Press feedback by alpha (no file held it; the heartbeat chorus's pick button calls it): the view is dimmed while a
 * finger is down on it and has its own alpha again when the touch ends. The touch is not consumed.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setAlphaTo(pressedAlpha: Float = 0.6f) {
    var alphaBefore = alpha
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                alphaBefore = v.alpha
                v.alpha = alphaBefore * pressedAlpha
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = alphaBefore
        }
        false
    }
}
