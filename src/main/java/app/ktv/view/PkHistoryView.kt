package app.ktv.view

/** The room's past PKs, page by page, as their presenter sees them. */
interface PkHistoryView : com.lorrenia.quasato.core.mvp.MvpView {
    fun showData(data: List<Any>, hasMore: Boolean)
    fun showLoading()
    fun showEmpty()
    fun showError(msg: String?)
}
