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

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spaceLeft, spaceTop, spaceRight, spaceBottom)
    }
}
