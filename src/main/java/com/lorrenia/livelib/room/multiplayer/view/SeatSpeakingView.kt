/*
 * Pulses the view by animating its alpha from 1 to 0.3 and back over 800 ms, repeating until
 * stopped.
 */
package com.lorrenia.livelib.room.multiplayer.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A multi-player seat's speaking mark: it pulses while its animation runs. */
class SeatSpeakingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var animator: ObjectAnimator? = null

    fun startSpeakingAnimation() {
        // Cancelling the old animator first keeps repeated starts from stacking animations.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f, 1f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    fun stopSpeakingAnimation() {
        animator?.cancel()
        animator = null
        // Cancel leaves alpha mid-pulse, so it is reset to fully opaque.
        alpha = 1f
    }
}
