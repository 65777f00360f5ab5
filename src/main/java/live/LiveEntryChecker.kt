package live

import android.app.Activity
import com.lorrenia.quasato.manager.MainTabsManager

/** Whether the main screen has a live entry (a live tab) to show. */
object LiveEntryChecker {
    @JvmStatic
    var hasLiveEntry = false
        private set

    @JvmStatic
    fun check(activity: Activity) {
        hasLiveEntry = MainTabsManager.getTabKeys().contains("live")
    }
}
