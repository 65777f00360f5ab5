package pagetracking

import analytics.AnalyticsTracker
import android.os.SystemClock
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/** Logs how long each page stays in front: from its onStart to its onStop, under its page name. */
class PageVisibilityTracker private constructor() {
    private val startTimes = HashMap<SMBaseActivity, Long>()

    fun onStart(page: SMBaseActivity) {
        startTimes[page] = SystemClock.elapsedRealtime()
    }

    fun onStop(page: SMBaseActivity) {
        val start = startTimes.remove(page) ?: return
        AnalyticsTracker.getInstance().logPageShow(page.pageName, SystemClock.elapsedRealtime() - start)
    }

    companion object {
        @JvmStatic
        val instance: PageVisibilityTracker by lazy { PageVisibilityTracker() }
    }
}
