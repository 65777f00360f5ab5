package mj0

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list's items: spacing between neighbours along the list, crossSpacing between the
 * rows of a grid, and startSpacing and endSpacing before the first and after the last item (in a
 * horizontal list) or column (in a grid). Layout direction (RTL) swaps start and end.
 */
class GridSpacingDecoration(
    private val spacing: Int,
    private val crossSpacing: Int = 0,
    private val startSpacing: Int = 0,
    private val endSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        var start: Int
        var end: Int
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                val span = lm.spanCount
                val column = position % span
                start = if (column == 0) startSpacing else spacing / 2
                end = if (column == span - 1) endSpacing else spacing - spacing / 2
                if (position >= span) outRect.top = crossSpacing
            }
            is LinearLayoutManager -> {
                if (lm.orientation == RecyclerView.VERTICAL) {
                    if (position > 0) outRect.top = spacing
                    outRect.left = startSpacing
                    outRect.right = endSpacing
                    return
                }
                start = if (position == 0) startSpacing else spacing
                end = if (position == count - 1) endSpacing else 0
            }
            else -> return
        }
        if (rtl) start = end.also { end = start }
        outRect.left = start
        outRect.right = end
    }
}
