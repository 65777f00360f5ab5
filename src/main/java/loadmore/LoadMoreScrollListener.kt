package loadmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks its listener for the next page when a list scrolled down shows its last item. */
class LoadMoreScrollListener(private val listener: LoadMoreListener) : RecyclerView.OnScrollListener() {

    interface LoadMoreListener {
        fun onLoadMore()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            listener.onLoadMore()
        }
    }
}
