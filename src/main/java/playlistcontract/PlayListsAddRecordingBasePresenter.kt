/*
 * Declares the add-to-playlist popup's presenter: it takes the popup's intent, loads the user's
 * playlists for PlayListsAddRecordingViewer, and adds the recording to a chosen playlist or to one
 * it creates from a name and privacy status.
 */
package playlistcontract

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/** What the "add to playlist" popup asks of its presenter. */
abstract class PlayListsAddRecordingBasePresenter : BasePresenter<PlayListsAddRecordingViewer>() {
    abstract fun parseIntent(intent: Intent)
    abstract fun loadPlayLists()
    abstract fun buildLogParams(): MutableMap<String, Any>
    abstract fun addRecordingToPlayList(playListModel: com.lorrenia.quasato.playlist.model.PlayListDetailModel)
    abstract fun createPlayList(playListName: String, privateStatus: Int)

    override fun getViewClass(): Class<*> = PlayListsAddRecordingViewer::class.java
}
