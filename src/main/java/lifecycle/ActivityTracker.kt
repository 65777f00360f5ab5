package lifecycle

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import java.lang.ref.WeakReference

/** Which of the app's screens is in front. */
class ActivityTracker private constructor() {
    /** The activity on top, or null when no screen of the app is open. */
    fun getTopActivity(): Activity? = ScreenUtils.getTopActivity()

    /** The app's open screens, oldest first; an entry removed here is no longer followed. */
    val activities: MutableList<WeakReference<AppCompatActivity>>
        get() = ActivityLifecycleTracker.activities

    companion object {
        private val tracker = ActivityTracker()

        @JvmStatic fun getInstance(): ActivityTracker = tracker
    }
}
