package lk0

import android.app.Activity
import com.lorrenia.quasato.activity.SearchActivity

/** The pages that [ik0.ReportHelper.ReportDispatcher] opens, by key. */
object IntentFactory {
    /** A user's profile; the argument is the user's id. */
    const val USER_PROFILE = "user_profile"

    /** The search page for a scene (`from`) with its search source. */
    @JvmStatic
    fun launch(activity: Activity, from: Int, source: String) = SearchActivity.startWithSource(activity, from, source)
}
