package moments

import com.lorrenia.quasato.core.toolkit.App

/** The live drawer's new-entry marks (a charisma level reached, an update's guide) that the user has seen, by their keys. */
object MomentsHeaderCountViewHolder {
    private val prefs get() = App.getAppContext().getSharedPreferences("live_drawer_flags", 0)

    @JvmStatic
    fun markFlagSeen(key: String?, type: String?) {
        if (key.isNullOrEmpty()) return
        prefs.edit().putString(key, type.orEmpty()).apply()
    }

    @JvmStatic
    fun isFlagSeen(key: String?): Boolean = !key.isNullOrEmpty() && prefs.contains(key)
}
