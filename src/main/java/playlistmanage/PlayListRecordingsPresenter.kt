/*
 * Declares the abstract presenter for a playlist's song manager page, bound to
 * PlayListRecordingsView. Songs are selected by smId string, reordered by position, and deleted,
 * and the edit is finished by done or back.
 */
package playlistmanage

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/** What the playlist's song manager page asks of its presenter. */
abstract class PlayListRecordingsPresenter : BasePresenter<PlayListRecordingsView>() {
    abstract fun parseIntent(intent: Intent)
    abstract fun loadData()
    abstract fun getPlayListName(): String
    /**
     * The id is a String here, while the add-songs presenter returns a Long.
     */
    abstract fun getPlayListId(): String
    abstract fun selectAll(selected: Boolean)
    abstract fun selectSong(isSelected: Boolean, smId: String)
    abstract fun moveSong(fromPosition: Int, toPosition: Int)
    abstract fun handleBack()
    abstract fun requestDelete()
    abstract fun completeEdit()
    abstract fun deleteSelected()

    override fun getViewClass(): Class<*> = PlayListRecordingsView::class.java
}
