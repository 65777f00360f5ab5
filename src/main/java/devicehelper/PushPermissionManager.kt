package devicehelper

import android.app.Activity
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.tencent.mtt.hippy.modules.Promise
import permission.NotificationPermissionHelper

/** The system's push (notification) permission as a page asks for it: whether it is on, and a request to turn it on. */
object PushPermissionManager {

    /** Whether the app's notifications are on. */
    @JvmStatic
    fun getPermissionStatus(): Boolean = NetworkUtils.areNotificationsEnabled()

    @JvmStatic
    fun resolvePermissionStatus(promise: Promise, enabled: Boolean) {
        promise.resolve(enabled)
    }

    /** When notifications are off, opens the system page where the user turns them on; answers the status as it is now. */
    @JvmStatic
    fun requestPushPermission(activity: Activity, promise: Promise) {
        val enabled = getPermissionStatus()
        if (!enabled) {
            NotificationPermissionHelper.openSettings(activity)
        }
        resolvePermissionStatus(promise, enabled)
    }
}
