package playlistcontract

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * What the user's own playlists' manage page asks of its presenter: load the lists, select some or
 * all, reorder them by dragging, delete the selected ones, and finish (done or back).
 */
abstract class BatchPlayListPresenter : BasePresenter<BatchPlayListView>() {
    abstract fun loadData()
    abstract fun onDoneClick()
    abstract fun onDeleteClick()
    abstract fun selectAll(select: Boolean)
    abstract fun onItemOptionClick(from: Int, to: Int)
    abstract fun onSelectionChanged(selected: Boolean, playListId: Long)
    abstract fun deleteSelected()
    abstract fun onBackRequested()

    override fun getViewClass(): Class<*> = BatchPlayListView::class.java
}
