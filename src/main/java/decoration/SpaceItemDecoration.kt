package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around each item of a list, in pixels: one value for every side, two for the sides and
 * the top and bottom, or each side on its own.
 */
class SpaceItemDecoration @JvmOverloads constructor(
    private val spaceLeft: Int,
    private val spaceTop: Int = spaceLeft,
    private val spaceRight: Int = spaceLeft,
    private val spaceBottom: Int = spaceTop,
) : RecyclerView.ItemDecoration() {

    /** Whether the list's edges get the space too; when not, the first item has none before it and the last none after it. */
    var includeEdge: Boolean = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spaceLeft, spaceTop, spaceRight, spaceBottom)
        if (!includeEdge) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.left = 0
                outRect.top = 0
            }
            if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.right = 0
                outRect.bottom = 0
            }
        }
    }
}
