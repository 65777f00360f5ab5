package anim

import android.graphics.Rect
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** The number bomb entry's fold and unfold: the panel shrinks into, or grows out of, a small box on the room's pendants. */
object NumberBombAnimHelper {

    /** A [width] x [height] box at [host]'s place on the screen. */
    fun createAnchor(host: View, width: Int, height: Int): Rect {
        val at = IntArray(2).also { host.getLocationOnScreen(it) }
        return Rect(at[0], at[1], at[0] + width, at[1] + height)
    }

    fun createEnterAnimation(anchor: Rect, target: View): Animation = scale(anchor, target, true)

    fun createExitAnimation(anchor: Rect, target: View): Animation = scale(anchor, target, false)

    private fun scale(anchor: Rect, target: View, enter: Boolean): Animation {
        val at = IntArray(2).also { target.getLocationOnScreen(it) }
        val small = anchor.width().toFloat() / target.width.coerceAtLeast(1)
        val from = if (enter) small else 1f
        val to = if (enter) 1f else small
        return ScaleAnimation(
            from, to, from, to,
            Animation.ABSOLUTE, (anchor.centerX() - at[0]).toFloat(),
            Animation.ABSOLUTE, (anchor.centerY() - at[1]).toFloat()
        ).apply { duration = 250L }
    }
}
