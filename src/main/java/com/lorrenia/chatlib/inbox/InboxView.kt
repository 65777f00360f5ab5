package com.lorrenia.chatlib.inbox

import com.lorrenia.quasato.core.mvp.MvpView

/** An inbox list as its presenter drives it. */
interface InboxView : MvpView {
    fun showLoading()
    fun hideLoading()

    /** The inbox has no rows. */
    fun showEmpty()

    /** The rows to show now; [hasMore] while another page can be loaded. */
    fun showItems(items: List<Any>, hasMore: Boolean)

    /** A load of the list failed. */
    fun showLoadFailed()

    /** One row changed in place. */
    fun notifyItemChanged(item: Any)
}
