package launcher

import android.app.Activity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** The page a room message (810002) asks the room menu to open: the recharge page, by its link. */
object PageLauncher {
    @JvmStatic
    fun open(activity: Activity) {
        DeeplinkRouter.openUrl(activity, DeepLinks.getRechargeUrl())
    }
}
