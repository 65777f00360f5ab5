package playlistcontract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.Recordings

/**
 * The playlist's recording search: searches the recordings for a keyword, and adds a recording
 * picked from the results to the playlist.
 */
abstract class PlayListSearchPresenter : BasePresenter<PlayListSearchView>() {

    abstract fun search(keyword: String)

    abstract fun updateRecordings(recordings: Recordings?)

    abstract fun setPageTag(pageTag: String?)

    abstract fun setSubPageName(subPageName: String?)

    override fun getViewClass(): Class<*> = PlayListSearchView::class.java
}
