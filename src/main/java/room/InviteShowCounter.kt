package room

import com.lorrenia.quasato.core.toolkit.AppContextHolder

/** How many times the seat auto-invite was shown on a day (keyed by the day's formatted date). */
object InviteShowCounter {
    private val prefs by lazy { AppContextHolder.get().getSharedPreferences("party_invite_show", 0) }

    @JvmStatic
    fun getShowCount(day: String): Int = prefs.getInt(day, 0)
}
