package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads a live room's drawer groups for its view, and keeps the chat's unread count on its message entry. */
abstract class LiveDrawerPresenter : BasePresenter<LiveDrawerView>() {
    abstract fun loadData()

    abstract fun updateUnreadCount(count: Int)

    override fun getViewClass(): Class<*> = LiveDrawerView::class.java
}
