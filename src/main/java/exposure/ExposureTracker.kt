package exposure

import analytics.AnalyticsTracker
import android.os.SystemClock

/**
 * Times how long a feed item's cover takes to show: a load starts and ends per item (its cover
 * key and list position), and each finished load is logged with its time. An item that leaves the
 * screen before its cover shows is dropped.
 */
class ExposureTracker {
    private val started = HashMap<Pair<Any?, Int>, Long>()

    fun onLoadStart(key: Any?, position: Int) {
        started[key to position] = SystemClock.elapsedRealtime()
    }

    fun onLoadEnd(key: Any?, position: Int) {
        val start = started.remove(key to position) ?: return
        AnalyticsTracker.getTracker().logExposure("feed_cover_load", position, SystemClock.elapsedRealtime() - start)
    }

    fun onImageLoadStart(key: Any?, position: Int) = onLoadStart(key, position)

    fun onImageLoadEnd(key: Any?, position: Int) = onLoadEnd(key, position)

    fun register(key: Any?, position: Int) = onLoadStart(key, position)

    fun report(key: Any?, position: Int) = onLoadEnd(key, position)

    fun onItemDetached(key: Any?, position: Int) {
        started.remove(key to position)
    }

    fun onViewDetached(key: Any?, position: Int) = onItemDetached(key, position)

    companion object {
        private val INSTANCE = ExposureTracker()

        @JvmStatic
        fun getInstance(): ExposureTracker = INSTANCE

        /** A tracker of its own, for a page that times its items apart from the feeds. */
        @JvmStatic
        fun create(): ExposureTracker = ExposureTracker()
    }
}
