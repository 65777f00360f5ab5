package post

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** Whether the user has unlocked the post entry (kept in the app's settings). */
object PostEntryManager {
    private val prefs by lazy { App.INSTANCE.getSharedPreferences("app_prefs", Context.MODE_PRIVATE) }

    @JvmStatic
    fun isPostEntryUnlocked(): Boolean = prefs.getBoolean("post_entry_unlocked", false)
}
