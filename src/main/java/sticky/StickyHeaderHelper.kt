package sticky

import androidx.recyclerview.widget.RecyclerView

/** Works a list's sticky header out again once new rows are laid out: its item decorations are redrawn. */
object StickyHeaderHelper {
    @JvmStatic
    fun update(recyclerView: RecyclerView) {
        recyclerView.invalidateItemDecorations()
    }

    @JvmStatic
    fun refreshStickyHeader(recyclerView: RecyclerView) = update(recyclerView)
}
