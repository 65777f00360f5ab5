package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import playlistbatch.BatchPlayListView

/**
 * What the collected playlists' manage page asks of its presenter: load the lists, select some or
 * all, reorder them by dragging, delete the selected ones, and finish (done or back) with the new
 * order when it changed.
 */
abstract class BasePlayListBatchPresenter : BasePresenter<BatchPlayListView>() {
    abstract fun loadCollectedPlayLists()
    abstract fun refreshSelectionState()
    abstract fun refreshItemsState()
    abstract fun selectAll(select: Boolean)
    abstract fun updateSelectedCount()
    abstract fun batchDelete()
    abstract fun swapItems(from: Int, to: Int)
    abstract fun toggleSelection(select: Boolean, id: Long)

    override fun getViewClass(): Class<*> = BatchPlayListView::class.java
}
