package intents

import android.content.Intent
import android.os.Bundle
import deeplink.DeeplinkChecker

/** What the app's screens read from the intent that opened them. */
object IntentUtils {

    /** The page the screen was opened from: SMBaseActivity puts it on each intent it starts. */
    @JvmStatic
    fun getSource(intent: Intent?): String? = intent?.getStringExtra("KEY_SOURCENAME")

    /** Opened from a push notification: the link names "push" as the page it came from. */
    @JvmStatic
    fun isPushLaunch(intent: Intent?): Boolean = intent?.getStringExtra("from_page_source") == "push"

    /** Opened from outside the app: a VIEW intent carrying a link. */
    @JvmStatic
    fun isExternalLaunch(intent: Intent?): Boolean = DeeplinkChecker.check(intent)

    /** Back goes on to the author's profile: a boolean extra, or the link's "true". */
    @JvmStatic
    fun isBackOpenProfile(intent: Intent?): Boolean =
        intent?.getBooleanExtra("back_open_profile", false) == true || intent?.getStringExtra("back_open_profile") == "true"

    /** The extras the screen was opened with. */
    @JvmStatic
    fun getExtraData(intent: Intent?): Bundle? = intent?.extras
}
