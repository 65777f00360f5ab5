package chatkit

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** How often the family join guide was shown in private chats on a day: in all, and to each user. */
object ChatFamilyPref {
    private val prefs get() = App.getContext().getSharedPreferences("chat_family_guide", Context.MODE_PRIVATE)

    fun getDailyShowCount(day: String): Int = prefs.getInt("all_$day", 0)

    fun setDailyShowCount(day: String, count: Int) = prefs.edit().putInt("all_$day", count).apply()

    fun getUserShowCount(userId: String, day: String): Int = prefs.getInt("user_${userId}_$day", 0)

    fun setUserShowCount(userId: String, day: String, count: Int) = prefs.edit().putInt("user_${userId}_$day", count).apply()
}
