package ik0

import android.content.Context
import app.deeplink.DeeplinkRouter
import lk0.IntentFactory

object ReportHelper {
    /** Opens the page that a key of [IntentFactory] names, with its arguments. */
    object ReportDispatcher {
        fun dispatch(key: String, context: Context, vararg args: Any?) {
            when (key) {
                IntentFactory.USER_PROFILE -> DeeplinkRouter.openUserProfile(context, args.firstOrNull() as? String)
            }
        }
    }
}
