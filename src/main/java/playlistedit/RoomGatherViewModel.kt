/*
 * Despite its name, this is an abstract presenter for the playlist info editing page, bound to the
 * SearchTypedComponent view. It takes the page's intent, loads the playlist model, collects name,
 * description and cover edits, reports whether anything changed, and saves.
 */
package playlistedit

import android.content.Intent
import android.graphics.Bitmap
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

/** What the playlist info editing page asks of its presenter. */
abstract class RoomGatherViewModel : BasePresenter<SearchTypedComponent>() {
    abstract fun parseIntent(intent: Intent)
    abstract fun loadData()
    abstract fun getPlayListModel(): PlayListDetailModel?
    abstract fun updateName(name: String)
    abstract fun updateDesc(desc: String)
    abstract fun updateCover(bitmap: Bitmap)
    /**
     * Turns a result intent into the cropped cover bitmap; the nullable types allow both a missing
     * intent and no bitmap.
     */
    abstract fun getCropBitmap(data: Intent?): Bitmap?
    abstract fun isChanged(): Boolean
    abstract fun save()

    override fun getViewClass(): Class<*> = SearchTypedComponent::class.java
}
