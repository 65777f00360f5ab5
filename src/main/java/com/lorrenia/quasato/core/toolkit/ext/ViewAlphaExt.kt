package com.lorrenia.quasato.core.toolkit.ext

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press feedback: the view is drawn at [pressedAlpha] while a finger is down on it, and at full
 * opacity again when the touch ends. The touch is not consumed, so click listeners still fire.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setViewAlpha(pressedAlpha: Float = 0.6f) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = pressedAlpha
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        false
    }
}

/** The press feedback of the room's buttons: [setPressedAlpha] under the name its callers use. */
fun View.applyPressEffect() = setPressedAlpha()

/** The same press feedback under the name the user card's options use. */
fun View.applyPressAlpha() = setPressedAlpha()

/** The same press feedback under the name the room's song list uses. */
fun View.setClickAlpha() = setPressedAlpha()

/** The same press feedback under the name the online users' rank rows use. */
fun View.setPressAlpha() = setPressedAlpha()

/** The same press feedback, drawn at [pressedAlpha], under the name the grab-mic init page uses. */
fun View.setPressAlpha(pressedAlpha: Float) = setPressedAlpha(pressedAlpha)

/** The same press feedback under the name the PK invitation row uses. */
fun View.addTouchEffect() = setPressedAlpha()

/** The same press feedback under the name the room PK's invitation rows use. */
fun View.animateAlphaTo() = setPressedAlpha()

/** The same press feedback under the name the visitor and ranking rows use. */
fun View.resetAlpha() = setPressedAlpha()
