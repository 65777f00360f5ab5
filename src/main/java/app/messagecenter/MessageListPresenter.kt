/*
 * Presenter contract for MessageListView; subclasses implement loading, refresh, paging, clearing
 * and mark-all-read actions.
 */
package app.messagecenter

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class MessageListPresenter : BasePresenter<MessageListView>() {
    abstract fun loadData()
    abstract fun refreshData()
    abstract fun loadMore()
    abstract fun clearMessages()
    abstract fun markAllRead()
}
