package playlistcontract

import app.playlist.PlaylistOptionAdapter.PlaylistOptionModel
import com.lorrenia.quasato.core.mvp.MvpView

/** The user's own playlists' manage page: the lists with their select boxes, and how managing them ends. */
interface BatchPlayListView : MvpView {
    fun updateSelectionState(deleteList: List<Long>)
    fun showDeleteConfirm(selectedCount: Int)
    fun showSaveSortDialog(listIds: List<Long>)
    fun showItemsFromLoad(list: List<PlaylistOptionModel>?)
    fun resetAndShowItems(list: List<PlaylistOptionModel>?)
    fun returnSortedIds(listIds: List<Long>)
    fun showError(message: String)
    fun showLoading()
    fun hideLoading()
    fun close()
}
