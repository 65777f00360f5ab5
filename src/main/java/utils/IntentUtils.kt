package utils

import android.content.Intent

/** What an intent that opened a page says of where it came from. */
object IntentUtils {
    /** Whether a push notification opened the page: its intent carries the push's id. */
    @JvmStatic
    fun isPushIntent(intent: Intent?): Boolean = !intent?.getStringExtra("push_id").isNullOrEmpty()
}
