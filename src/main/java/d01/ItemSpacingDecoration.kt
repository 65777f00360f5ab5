package d01

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The ring menu's spacing (`RingMenuView`): each item gets [spacing] on either side; the list's first and last
 * rows (the ring's header and footer) get half the list's width less half an item, so that the first and the last
 * item can come to the middle of the ring.
 */
class ItemSpacingDecoration(private val spacing: Int, private val itemSize: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val edge = ((parent.width - itemSize) shr 1) - spacing
        when {
            position == 0 -> outRect.set(maxOf(edge, 0), 0, 0, 0)
            position == count - 1 -> outRect.set(0, 0, maxOf(edge, 0), 0)
            else -> outRect.set(spacing, 0, spacing, 0)
        }
    }
}
