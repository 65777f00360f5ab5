package debug

import android.app.Activity

/** The sound debug tool's session, which a recording saved from the tool ends. */
object DebugToolHelper {
    fun finishDebug(activity: Activity) {
        activity.finish()
    }
}
