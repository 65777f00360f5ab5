package logging

import android.util.Log

/** The room feed's mode page's trace log, under the name it imports. */
object CurrentUserIdProvider {
    @JvmStatic
    fun log(message: String) {
        Log.d("FeedUnsupportMode", message)
    }
}
