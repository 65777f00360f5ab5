package contract

/** The list of the PK invites this room got, as its presenter sees it. */
interface PkInvitedView : com.lorrenia.quasato.core.mvp.MvpView {
    fun showList(data: List<Any>)
    fun showLoading()
    fun showEmpty()
    fun showError(msg: String)
    fun addItem(item: Any)
    fun removeItem(item: Any)
}
