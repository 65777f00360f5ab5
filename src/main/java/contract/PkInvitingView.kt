package contract

/** The rooms this room may invite to a PK, page by page, as their presenter sees them. */
interface PkInvitingView : com.lorrenia.quasato.core.mvp.MvpView {
    fun showData(data: MutableList<Any>, hasMore: Boolean)
    fun showLoading()
    fun showEmpty()
    fun showError(msg: String?)
}
