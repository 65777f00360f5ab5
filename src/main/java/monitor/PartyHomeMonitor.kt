package monitor

import android.os.SystemClock
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/**
 * Reports how the party home's first load went: the time from its loading state (0) to the first
 * result, 1 shown or 2 failed. Later states report nothing.
 */
object PartyHomeMonitor {
    private var loadingSince = 0L
    private var reported = false

    @JvmStatic
    fun onPageState(state: Int) {
        if (reported) return
        when (state) {
            0 -> if (loadingSince == 0L) loadingSince = SystemClock.elapsedRealtime()
            1, 2 -> {
                reported = true
                val duration = if (loadingSince == 0L) 0L else SystemClock.elapsedRealtime() - loadingSince
                AnalyticsTracker2.track(
                    "partyhomepage_load_result",
                    AnalyticsTracker2.EventBuilder().put("result", if (state == 1) "success" else "fail").put("duration", duration)
                )
            }
        }
    }
}
