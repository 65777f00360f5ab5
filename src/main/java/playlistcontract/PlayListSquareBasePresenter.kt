package playlistcontract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** What the playlist square asks of its presenter. */
abstract class PlayListSquareBasePresenter : BasePresenter<PlayListSquareViewer>() {
    abstract fun renderList(refresh: Boolean = false)
    abstract fun loadData()
    abstract fun loadMore()
}
