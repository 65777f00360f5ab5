/*
 * Everything runs through the touch listener that attach sets: a down records the finger's offset
 * from the view, a move drags once past the touch slop, and an up either animates to an edge or
 * clicks. downX, downY and dragging hold one gesture and are reset at each down. The view does not
 * respond to touch until attach runs.
 */
package sticky

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Lets [view] be dragged within its parent; let go, it moves to the nearer edge on its [direction]'s
 * axis (left/right for [Direction.STICKY_X], top/bottom for [Direction.STICKY_Y]). A touch that
 * doesn't move stays a click.
 */
class StickyAnimation<T : View>(
    val view: T,
    private val direction: Direction,
    private val listener: StickyAnimationListener?
) {
    enum class Direction { STICKY_X, STICKY_Y }

    /**
     * The finger's offset from the view's corner, so the view keeps its grip point: a down at rawX
     * 300 on a view at x 250 gives 50, and a move to 340 places it at 290.
     */
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    fun attach() {
        val slop = ViewConfiguration.get(view.context).scaledTouchSlop
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - v.x
                    downY = event.rawY - v.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - downX
                    val y = event.rawY - downY
                    // Once dragging is set, later moves skip the slop check, so small moves still
                    // follow the finger.
                    if (dragging || Math.abs(x - v.x) > slop || Math.abs(y - v.y) > slop) {
                        dragging = true
                        moveTo(x, y)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A cancel without a drag does nothing; only an up counts as a click.
                    if (dragging) stick() else if (event.actionMasked == MotionEvent.ACTION_UP) v.performClick()
                }
            }
            // Every event is consumed, so the view's own click handling runs only through the
            // performClick above.
            true
        }
    }

    /** Puts the view at ([x], [y]) in its parent, kept inside the parent. */
    fun animateTo(x: Float, y: Int) = moveTo(x, y.toFloat())

    private fun moveTo(x: Float, y: Float) {
        val parent = view.parent as? View
        // Floored at 0 so that a view wider or taller than its parent gets the range 0..0, since
        // coerceIn would throw on a maximum below 0.
        val maxX = ((parent?.width ?: 0) - view.width).toFloat().coerceAtLeast(0f)
        val maxY = ((parent?.height ?: 0) - view.height).toFloat().coerceAtLeast(0f)
        // A parent width of 0 means it is not laid out yet, so x is used unclamped.
        view.x = if (parent == null || parent.width == 0) x else x.coerceIn(0f, maxX)
        view.y = if (parent == null || parent.height == 0) y else y.coerceIn(0f, maxY)
    }

    private fun stick() {
        val parent = view.parent as? View ?: return
        listener?.onStickyStart(view)
        if (direction == Direction.STICKY_X) {
            val right = (parent.width - view.width).toFloat()
            // The view's centre picks the edge: in a parent 1080 wide, a 200-wide view at x 400
            // has its centre at 500, which is below 540, so it goes to 0.
            view.animate().x(if (view.x + view.width / 2f < parent.width / 2f) 0f else right).start()
        } else {
            val bottom = (parent.height - view.height).toFloat()
            view.animate().y(if (view.y + view.height / 2f < parent.height / 2f) 0f else bottom).start()
        }
    }
}
