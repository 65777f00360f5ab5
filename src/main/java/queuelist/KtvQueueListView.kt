package queuelist

import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import e90.MvpView

/** The KTV room's queue page, as its presenter drives it. */
interface KtvQueueListView : MvpView {
    /** The singer (when one sings), the queued songs and the host's queued song. */
    fun showQueue(singer: Singer?, queueItems: List<QueueItem>?, queueHostItem: QueueItem?)

    /** The wait until the user's turn: the singer's time left and [estimateTime] (ms) of the songs before. */
    fun updateCountdownFromSinger(singer: Singer?, estimateTime: Long)

    fun showTips(message: String?)

    fun showEmpty()

    fun showNetworkError(errorMessage: String)

    fun showLoading()

    fun showContent()

    fun isEmpty(): Boolean
}
