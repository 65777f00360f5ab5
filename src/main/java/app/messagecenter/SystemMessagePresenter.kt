package app.messagecenter

import app.message.action.MessageListAdapter
import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Also receives PYMK interactions from MessageListAdapter, so implementations must handle those
 * callbacks as well as loading.
 */
abstract class SystemMessagePresenter : BasePresenter<SystemMessageView>(), MessageListAdapter.PymkInteractionListener {
    abstract fun loadData(force: Boolean)
    abstract fun refreshData()

    /** The list scrolled to its end: the next page loads (refreshData). */
    open fun loadMore() = refreshData()
}
