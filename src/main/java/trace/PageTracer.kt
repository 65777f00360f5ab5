package trace

import android.os.SystemClock
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Times a page from its start to when the user leaves it, and reports the time spent. */
object PageTracer {
    private val started = HashMap<String, Long>()

    @JvmStatic
    fun start(page: String) {
        started[page] = SystemClock.elapsedRealtime()
    }

    /** Reports the time since [page]'s start; nothing when it was not started. */
    @JvmStatic
    fun finish(page: String) {
        val start = started.remove(page) ?: return
        AnalyticsTracker2.track(
            "page_trace",
            AnalyticsTracker2.EventBuilder().put("page", page).put("duration", SystemClock.elapsedRealtime() - start)
        )
    }
}
