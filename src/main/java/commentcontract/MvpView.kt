package commentcontract

/** The playlist comment panel as its comment list drives it: the list reports the comment count it loaded. */
interface MvpView : com.lorrenia.quasato.core.mvp.MvpView {
    fun showCommentCount(count: Int)
}
