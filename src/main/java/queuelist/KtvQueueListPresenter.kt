package queuelist

import android.os.Message
import e90.MvpPresenter

/** The KTV room queue page's presenter: it loads the room's queue and tells the page the user's wait. */
abstract class KtvQueueListPresenter : MvpPresenter<KtvQueueListView>() {
    override fun getViewClass(): Class<*> = KtvQueueListView::class.java

    /** Starts following the room's queue. */
    abstract fun start()

    /** Reads the room's queue and shows it. */
    abstract fun loadQueue()

    /** A message of the room that the page hears. */
    abstract fun handleMessage(msg: Message)

    /** The user has a song in the queue. */
    abstract fun isMeInQueue(): Boolean

    /** The wait isn't shown: the user has no song waiting, or sings now. */
    abstract fun isCountdownHidden(): Boolean

    /** The time (ms) the queued songs before the user's own take. */
    abstract fun estimateWaitTime(): Long
}
