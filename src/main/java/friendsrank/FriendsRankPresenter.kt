package friendsrank

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads a song's recordings by the user's friends, a page at a time. */
abstract class FriendsRankPresenter : BasePresenter<FriendsRankViewer>() {
    abstract fun loadFriends(songId: String)
    abstract fun loadMore()

    override fun getViewClass(): Class<*> = FriendsRankViewer::class.java
}
