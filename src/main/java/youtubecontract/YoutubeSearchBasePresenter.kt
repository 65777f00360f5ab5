package youtubecontract

import com.lorrenia.quasato.core.mvp.BasePresenter
import contract.SearchSongView

/** The song search of the YouTube sync: search, page on, suggest as the user types. */
abstract class YoutubeSearchBasePresenter : BasePresenter<SearchSongView>() {
    abstract fun loadNextPage()

    abstract fun search(keyWorld: String)

    abstract fun suggest(suggestText: String)

    /** The screen goes away: what the presenter still runs is cancelled. */
    open fun onDestroy() {
    }

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        onDestroy()
        super.destroy(isOnSaveViewHierarchy)
    }

    override fun getViewClass(): Class<*> = SearchSongView::class.java
}
