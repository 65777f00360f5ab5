package contract

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * What a user's playlists page asks of its presenter: load and reorder the lists, and make one.
 * The page hands it its activity's intent (whose lists, own or collected).
 */
abstract class PlayListPresenter : BasePresenter<PlayListView>() {

    /** The intent parseIntent was given (an empty one before). */
    protected val intent2: Intent
        get() = getIntent() ?: Intent()

    fun parseIntent(intent: Intent?) {
        setIntent(intent)
    }

    abstract fun loadPlayLists()
    abstract fun sortPlayLists(playListIds: java.util.ArrayList<String>, isMine: Boolean)
    abstract fun createPlayList2(playListName: String, type: Int)
    abstract fun getCurrentUid(): String
}
