package intents

import android.content.Intent

/** What the app's screens read from the intent that opened them. */
object IntentUtils {

    /** The page the screen was opened from: SMBaseActivity puts it on each intent it starts. */
    @JvmStatic
    fun getSource(intent: Intent?): String? = intent?.getStringExtra("KEY_SOURCENAME")
}
