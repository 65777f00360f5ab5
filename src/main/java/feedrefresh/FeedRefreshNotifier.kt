/*
 * Holds a single shared list of Runnable listeners, reached through getInstance. Each onRefresh
 * call runs every listener registered at that moment, in the order they were added.
 */
package feedrefresh

import java.util.concurrent.CopyOnWriteArrayList

/** Tells the listeners each time a feed refreshes. */
class FeedRefreshNotifier private constructor() {

    /**
     * The copy-on-write list lets a listener add or remove listeners during onRefresh without
     * breaking the loop, which goes over a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<Runnable>()

    fun addListener(listener: Runnable) {
        // Adding a listener that is already there does nothing, so a listener runs at most once
        // per refresh.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Runnable) {
        listeners.remove(listener)
    }

    fun onRefresh() {
        listeners.forEach { it.run() }
    }

    companion object {
        private val notifier = FeedRefreshNotifier()

        @JvmStatic
        fun getInstance(): FeedRefreshNotifier = notifier
    }
}
