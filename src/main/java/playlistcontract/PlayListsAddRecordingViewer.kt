package playlistcontract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

/** The "add to playlist" popup: the user's playlists and the progress and outcome of an add. */
interface PlayListsAddRecordingViewer : MvpView {
    fun showPlayLists(playListModels: MutableList<PlayListDetailModel>?)
    fun showLoading()
    fun hideLoading()
    fun showToast(message: String)
    fun closeDialog()
}
