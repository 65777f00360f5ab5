package logout

import android.app.Activity
import com.lorrenia.quasato.util.ActivityUtils

/** After a logout, every screen above the main screen closes and the main screen comes back. */
object LogoutHandler {
    @JvmStatic
    fun handle(activity: Activity) {
        ActivityUtils.launchHome(activity, null, true)
    }
}
