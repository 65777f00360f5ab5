/*
 * Each direction builds one AnimatorSet that runs alpha, scale and translation of the panel
 * together over 300 ms, then calls onEnd. The anchor point is placed against the panel's centre,
 * worked out from its left, top, width and height.
 */
package gradeeffect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** The score and grade panel's entrance and exit: it grows out of the score button (or fades in) and shrinks back into it. */
object GradeAnimator {
    private const val DURATION = 300L

    fun playEnterAnimation(view: View, fromButton: Boolean, anchorX: Int, anchorY: Int, anchorWidth: Int, onEnd: () -> Unit) {
        // A panel not laid out yet (width 0) would divide by zero, so it just fades in at full
        // size.
        val set = if (fromButton && view.width > 0) {
            val scale = anchorWidth.toFloat() / view.width
            // Example: a 120 px button and a 600 px panel start at scale 0.2, and with left 0 and
            // anchorX 300 the x offset is 300 - 0 - 300 = 0.
            together(view, 0f, 1f, scale, 1f, anchorX - view.left - view.width / 2f, 0f, anchorY - view.top - view.height / 2f, 0f)
        } else {
            together(view, 0f, 1f, 1f, 1f, 0f, 0f, 0f, 0f)
        }
        run(set, onEnd)
    }

    fun playExitAnimation(view: View, anchorX: Int, anchorY: Int, anchorWidth: Int, onEnd: () -> Unit) {
        // With width 0 the panel shrinks to nothing instead of dividing by zero.
        val scale = if (view.width > 0) anchorWidth.toFloat() / view.width else 0f
        run(together(view, 1f, 0f, 1f, scale, 0f, anchorX - view.left - view.width / 2f, 0f, anchorY - view.top - view.height / 2f), onEnd)
    }

    private fun together(view: View, a0: Float, a1: Float, s0: Float, s1: Float, x0: Float, x1: Float, y0: Float, y1: Float) =
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, a0, a1),
                ObjectAnimator.ofFloat(view, View.SCALE_X, s0, s1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, s0, s1),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, x0, x1),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y0, y1),
            )
            duration = DURATION
        }

    private fun run(set: AnimatorSet, onEnd: () -> Unit) {
        set.addListener(object : AnimatorListenerAdapter() {
            // AnimatorSet also reports its end after a cancel, so onEnd runs then too.
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
        set.start()
    }
}
