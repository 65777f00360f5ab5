package util

import android.util.Log
import com.lorrenia.quasato.user.UserManager

/** Small helpers of the party rooms' screens. */
object KtvUtils {
    /** A note for developers about a path that does nothing (an action the screen has no handling for). */
    @JvmStatic
    fun showDebugMessage(message: String) {
        Log.d("KtvUtils", message)
    }

    @JvmStatic
    fun currentUserId(): Long = UserManager.currentUserIdLong()
}
