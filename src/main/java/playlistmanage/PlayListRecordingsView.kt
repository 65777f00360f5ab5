package playlistmanage

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.playlist.component.PlayListRecordingItemComponent

/** The playlist's song manager page: shows the rows, the selection to delete and the outcome of each edit. */
interface PlayListRecordingsView : MvpView {
    fun onSongsLoaded(items: List<PlayListRecordingItemComponent.RecordingItem>?)
    fun onDeleteSelectionChanged(deleteList: List<String>)
    fun confirmSortChange(smIds: List<String>)
    fun onEditComplete(smIds: List<String>)
    fun showDeleteConfirm(songCount: Int)
    fun onDeleteFailed(smIds: List<String>)
    fun onDeleteSuccess(items: List<PlayListRecordingItemComponent.RecordingItem>?, smIds: List<String>)
    fun closePage()
    fun showToast(text: String)
    fun showLoading()
    fun hideLoading()
}
