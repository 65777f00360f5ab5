/*
 * Keeps a shared record of which cover URLs are being loaded and when each started, and posts busy
 * and idle events on the EventBus as that set grows and shrinks. Callers reach the single instance
 * through getInstance, so the map, the busy or idle state and the first-task time are shared by
 * all of them. RecyclerViewPreloader asks isLoading before queueing a cover, so a URL still in the
 * map is not fetched twice. Calls to removeLoadingTask also prune entries older than the timeout
 * once the current batch has run long enough.
 */
package com.lorrenia.quasato.trend.preload

import eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

class CoverPreloadFlow {

    var preloader: RecyclerViewPreloader? = null

    private val tag = "PreloadFlow"

    /**
     * Maps each URL to the millisecond time it was added; a concurrent map lets different threads
     * add, remove and query without extra locking.
     */
    private val loadingCoverTask = ConcurrentHashMap<String, Long>()

    private var stopped: Boolean = false

    private val stateIdle = 1
    private val stateBusy = 2
    /**
     * Only addLoadingTask moves this to busy and only notifyIdle moves it back, so each event is
     * posted once per transition.
     */
    private var state = stateIdle

    /**
     * -1 means no batch is open; it is set on the first add after the map empties and cleared when
     * the map empties again.
     */
    private var firstTaskTime: Long = -1
    private var timeoutMillis = 15_000

    companion object {
        fun getInstance(): CoverPreloadFlow = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = CoverPreloadFlow()
    }

    // Drops tasks that have been loading for more than 15 seconds.
    private fun removeTimeoutTasks() {
        try {
            val now = System.currentTimeMillis()
            // Iterates over a snapshot of the keys, so removals inside the loop do not change what
            // is being walked.
            loadingCoverTask.keys.toTypedArray().forEach { key ->
                val time = loadingCoverTask[key] ?: 0
                if (now - time > 15_000) {
                    loadingCoverTask.remove(key)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun isLoading(url: String): Boolean = try {
        loadingCoverTask.containsKey(url)
    } catch (th: Throwable) {
        th.printStackTrace()
        false
    }

    fun addLoadingTask(url: String?, position: Int) {
        if (url.isNullOrBlank()) {
            return
        }
        loadingCoverTask[url] = System.currentTimeMillis()
        // Adding a second distinct URL makes the size 2 and posts busy once; adding the same URL
        // again only refreshes its time and keeps the size.
        if (loadingCoverTask.size > 1 && state != stateBusy) {
            EventBus.getDefault().post(PreloadBusyEvent())
            state = stateBusy
        }
        if (firstTaskTime == -1L) {
            firstTaskTime = System.currentTimeMillis()
        }
    }

    fun removeLoadingTask(url: String?, position: Int) {
        // An empty map returns at once, so no idle event is posted twice.
        if (loadingCoverTask.size == 0) {
            return
        }
        if (url != null) {
            loadingCoverTask.remove(url)
        }
        if (loadingCoverTask.size == 0) {
            firstTaskTime = -1
        }
        // With the first task at time 0 and a removal at 16000 ms, this exceeds 15000 and every
        // entry older than 15 seconds is dropped.
        if (firstTaskTime > 0 && System.currentTimeMillis() - firstTaskTime > timeoutMillis) {
            removeTimeoutTasks()
        }
        if (state != stateIdle) {
            notifyIdle()
        }
    }

    fun notifyIdle() {
        // With two or more URLs still loading, the state stays busy and a later removal tries
        // again.
        if (loadingCoverTask.size <= 1) {
            EventBus.getDefault().post(PreloadIdleEvent())
            state = stateIdle
        }
    }

    fun markStopped() {
        stopped = true
    }
}
