package divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list's divider: [drawable] between the items, across the list ([orientation] 0, a horizontal
 * list: the drawable's width after each item) or down it (1: its height). The last item gets one only
 * when [setShowLast] says so.
 */
class DrawableDivider(private val orientation: Int, private val drawable: Drawable?) : RecyclerView.ItemDecoration() {

    private var showLast = true

    fun setShowLast(showLast: Boolean) {
        this.showLast = showLast
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position != RecyclerView.NO_POSITION && (showLast || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        if (!hasDivider(view, parent)) return
        if (orientation == 0) outRect.right = d.intrinsicWidth.coerceAtLeast(0) else outRect.bottom = d.intrinsicHeight.coerceAtLeast(0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == 0) {
                d.setBounds(child.right, child.top, child.right + d.intrinsicWidth.coerceAtLeast(0), child.bottom)
            } else {
                d.setBounds(child.left, child.bottom, child.right, child.bottom + d.intrinsicHeight.coerceAtLeast(0))
            }
            d.draw(c)
        }
    }
}
