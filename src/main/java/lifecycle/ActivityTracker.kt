package lifecycle

import android.app.Activity
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** Which of the app's screens is in front. */
class ActivityTracker private constructor() {
    /** The activity on top, or null when no screen of the app is open. */
    fun getTopActivity(): Activity? = ScreenUtils.getTopActivity()

    companion object {
        private val tracker = ActivityTracker()

        @JvmStatic fun getInstance(): ActivityTracker = tracker
    }
}
