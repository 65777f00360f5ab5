package loadmore

import androidx.recyclerview.widget.RecyclerView

/** Whether a list needs its next page without a scroll: it has items and its end is already in view. */
object LoadMoreChecker {
    @JvmStatic
    fun shouldLoadMore(recyclerView: RecyclerView): Boolean {
        val count = recyclerView.adapter?.itemCount ?: 0
        return count > 0 && !recyclerView.canScrollVertically(1)
    }
}
