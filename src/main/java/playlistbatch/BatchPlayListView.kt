package playlistbatch

import app.playlist.PlaylistOptionAdapter.PlaylistOptionModel
import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The collected playlists' manage page. The presenter tells it under its own names too, which
 * hand on: unchanged order closes the page, a changed one is returned (done) or offered for saving
 * (back), and the delete button asks to confirm the selected count.
 */
interface BatchPlayListView : MvpView {
    fun returnSortedIds(listIds: List<Long>)
    fun showItemsFromLoad(items: List<PlaylistOptionModel>?)
    fun updateSelectionState(deleteList: List<Long>)
    fun resetAndShowItems(items: List<PlaylistOptionModel>?)
    fun showDeleteConfirmDialog(totalSize: Int)
    fun onDeleteFinished(deleteList: List<PlaylistOptionModel>?)
    fun showSaveSortDialog(listIds: List<Long>)
    fun close()
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()

    fun showNoChange() = close()
    fun showSelectionState(ids: List<Long>) = returnSortedIds(ids)
    fun showItemsState(ids: List<Long>) = showSaveSortDialog(ids)
    fun onSelectionChanged(selectedIds: List<Long>) = updateSelectionState(selectedIds)
    fun showSelectedCount(count: Int) = showDeleteConfirmDialog(count)
    fun showItemsAfterDelete(items: List<PlaylistOptionModel>?) = resetAndShowItems(items)
    fun showDeleted(items: List<PlaylistOptionModel>?) = onDeleteFinished(items)
}
