package route

import com.lorrenia.quasato.activity.JackJumpActivity

/** The activities the router opens links through. */
object RouteActivities {
    /** The router's jump page (it hands a link's path on and closes). */
    @JvmStatic
    fun getActivityName(): String = JackJumpActivity::class.java.name
}
