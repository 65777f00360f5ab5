package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

/**
 * A user's playlists (their own or the ones they collected): the list and its count, the loading,
 * empty and error states, and the playlist just made. The presenter tells it under its own names
 * too, which hand on.
 */
interface PlayListView : MvpView {
    fun showPlayLists(models: List<PlayListDetailModel>)
    fun showError()
    fun showEmpty()
    fun showLoading(show: Boolean)
    fun openPlayListDetail(playlistId: Long)
    fun showPlayListCount(count: Int)

    fun showLoadFailed() = showError()

    /** A new playlist was made: its page opens. */
    fun showCreatedPlayList(playlistId: Long) = openPlayListDetail(playlistId)
}
