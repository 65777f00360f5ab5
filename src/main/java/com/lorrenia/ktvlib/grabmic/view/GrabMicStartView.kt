package com.lorrenia.ktvlib.grabmic.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The grab-mic init page's start button: it flashes (fades in and out) until the host starts the game. No file of the
 * first commit holds it: written from its caller (GrabMicGameInitFragment's start container).
 */
class GrabMicStartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var flash: ObjectAnimator? = null

    fun startFlash() {
        if (flash != null) return
        flash = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.5f).apply {
            duration = 600L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopFlash() {
        flash?.cancel()
        flash = null
        alpha = 1f
    }

    override fun onDetachedFromWindow() {
        stopFlash()
        super.onDetachedFromWindow()
    }
}
