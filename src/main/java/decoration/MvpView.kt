package decoration

import android.app.Application
import com.lorrenia.quasato.core.toolkit.App

/** The avatar decorations' screen trackers, by type; each follows the application's activities. */
object MvpView {
    private val trackers = HashMap<Int, ActivityStack>()

    @JvmStatic
    fun register(type: Int, stack: ActivityStack) {
        trackers.put(type, stack)?.let { (App.getContext() as Application).unregisterActivityLifecycleCallbacks(it) }
        (App.getContext() as Application).registerActivityLifecycleCallbacks(stack)
    }
}
