package settings

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/**
 * The chat pages' settings on the device: whether the inbox's recommended-friends hint is waiting
 * to be shown, and whether it was shown.
 */
class ChatPreferences private constructor() {
    private val prefs by lazy { App.getContext().getSharedPreferences("chat_preferences", Context.MODE_PRIVATE) }

    fun isHintPending(): Boolean = prefs.getBoolean(KEY_HINT_PENDING, false)

    fun setHintPending(pending: Boolean) = prefs.edit().putBoolean(KEY_HINT_PENDING, pending).apply()

    fun isHintShown(): Boolean = prefs.getBoolean(KEY_HINT_SHOWN, false)

    fun setHintShown(shown: Boolean) = prefs.edit().putBoolean(KEY_HINT_SHOWN, shown).apply()

    companion object {
        private const val KEY_HINT_PENDING = "friend_hint_pending"
        private const val KEY_HINT_SHOWN = "friend_hint_shown"

        @JvmStatic
        val instance: ChatPreferences by lazy { ChatPreferences() }
    }
}
