package deeplink

import android.content.Intent

/** Tells whether a screen was opened from a link (a VIEW intent with the link as its data); such extras arrive as strings. */
object DeeplinkChecker {
    @JvmStatic
    fun check(intent: Intent?): Boolean = intent?.data != null && intent.action == Intent.ACTION_VIEW

    @JvmStatic
    fun isDeeplink(intent: Intent?): Boolean = check(intent)
}
