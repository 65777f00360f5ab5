package navigation

import android.content.Context
import router.LiveRouter

/** Opens pages about a user from a list row: here the private chat with the user. */
object UserProfileNavigator {
    /** The private chat with [uid], opened from the page [from] names; no uid opens none. */
    @JvmStatic
    fun startChat(context: Context, from: Int, uid: String?) {
        uid?.let { LiveRouter.openChat(context, it) }
    }
}
