/*
 * View contract for the system message list: full replacement or single-item append, loading,
 * empty and content states, paging and refresh toggles, errors flagged by isRefresh, and toasts.
 */
package app.messagecenter

import com.lorrenia.quasato.core.mvp.MvpView

interface SystemMessageView : MvpView {
    fun showErrorMessage(isRefresh: Boolean, message: String?)
    fun showMessages(messages: List<Any>)
    fun showContent()
    fun hideContent()
    fun appendMessage(message: Any)
    fun hideEmptyState()
    fun showEmptyState()
    fun showLoading()
    fun setHasMore(hasMore: Boolean)
    fun setLoadMoreEnabled(enabled: Boolean)
    fun showToast(message: String?)
    fun refresh()
    fun setRefreshEnabled(enabled: Boolean)
}
