package queuehost

/** The page that holds the KTV room's queue page (NewKtvQueueListFragment): told the queue's size and the empty page's action. */
interface KtvQueueListHost {
    /** The songs queued, the one sung now included. */
    fun onQueueCountChanged(count: Int)

    /** The empty queue's action (order a song) was tapped. */
    fun onQueueEmptyActionClick()
}
