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

    /** The square messages page's tabs (BadgeStats): mentions and comments, likes, fans (the other notices). */
    fun mentionCount(): Int = prefs.getInt(KEY_MENTION, 0)

    fun commentCount(): Int = prefs.getInt(KEY_COMMENT, 0)

    fun likeCount(): Int = getLikeBadgeCount()

    fun fansCount(): Int = getOtherBadgeCount()

    fun markMentionRead() = prefs.edit().remove(KEY_MENTION).apply()

    fun markCommentRead() = prefs.edit().remove(KEY_COMMENT).apply()

    fun markLikesRead() = clearLikeBadge()

    fun markFansRead() = clearOtherBadge()

    companion object {
        private const val KEY_LIKES = "likes"
        private const val KEY_OTHER = "other"
        private const val KEY_MENTION = "mention"
        private const val KEY_COMMENT = "comment"
        private val INSTANCE = MessageBadgeManager()

        @JvmStatic
        fun getInstance(): MessageBadgeManager = INSTANCE

        /** The store as the square messages page takes it. */
        @JvmField
        val instance: javax.inject.Provider<MessageBadgeManager> = javax.inject.Provider { INSTANCE }
    }
}
