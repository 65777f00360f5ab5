package badge

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/**
 * The new-friends page's tab badges: how many new likes and how many other new notices (new fans)
 * came since the tab was last opened. Opening a tab clears its count.
 */
class MessageBadgeManager private constructor() {
    private val prefs by lazy { App.getContext().getSharedPreferences("message_badges", Context.MODE_PRIVATE) }

    fun getLikeBadgeCount(): Int = prefs.getInt(KEY_LIKES, 0)

    fun getOtherBadgeCount(): Int = prefs.getInt(KEY_OTHER, 0)

    fun clearLikeBadge() = prefs.edit().remove(KEY_LIKES).apply()

    fun clearOtherBadge() = prefs.edit().remove(KEY_OTHER).apply()

    companion object {
        private const val KEY_LIKES = "likes"
        private const val KEY_OTHER = "other"
        private val INSTANCE = MessageBadgeManager()

        @JvmStatic
        fun getInstance(): MessageBadgeManager = INSTANCE
    }
}
