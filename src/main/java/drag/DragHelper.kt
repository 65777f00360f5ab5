package drag

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Lets a floating view of a room page be moved with a finger (made by [DragHelperBuilder]). A touch that doesn't
 * move past the touch slop stays a tap; with [Mode.STICKY_X] a dropped view goes to the nearer side of its parent.
 * The listener hears each drop.
 */
class DragHelper<V : View> internal constructor(
    val view: V,
    private val mode: Mode?,
    private val listener: DragListener?
) : View.OnTouchListener {

    enum class Mode { STICKY_X }

    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var dragging = false

    init {
        view.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
                offsetX = v.translationX
                offsetY = v.translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - startX
                val dy = event.rawY - startY
                if (!dragging && abs(dx) < touchSlop && abs(dy) < touchSlop) return false
                if (!dragging) {
                    dragging = true
                    v.isPressed = false
                    v.cancelLongPress()
                }
                v.translationX = offsetX + dx
                v.translationY = offsetY + dy
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                if (mode == Mode.STICKY_X) stickX(v)
                listener?.onDrag(v)
                return true
            }
        }
        return false
    }

    private fun stickX(v: View) {
        val parentWidth = (v.parent as? View)?.width ?: return
        val toLeft = v.x + v.width / 2f < parentWidth / 2f
        v.translationX = if (toLeft) -v.left.toFloat() else (parentWidth - v.right).toFloat()
    }
}
