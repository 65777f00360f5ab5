package friendsrank

import com.lorrenia.quasato.core.mvp.MvpView

/** The friends' rank page of a song, as its presenter tells it: the rows (a title, then the friends' recordings), a failed load, and whether more pages follow. */
interface FriendsRankViewer : MvpView {
    fun showFriendsContent(list: MutableList<Any>)
    fun showError()
    fun onLoadFinish(hasMore: Boolean)
    fun onLoadMoreFinish(hasMore: Boolean)
}
