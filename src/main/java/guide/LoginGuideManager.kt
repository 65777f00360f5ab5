package guide

import app.prefs.AppPrefs
import com.lorrenia.quasato.user.UserManager

/** The song page's "log in to sing" guide: shown to a visitor (guest) until it is closed once. */
object LoginGuideManager {
    private const val KEY_SONG_GUIDE_CLOSED = "song_login_guide_closed"

    @JvmStatic
    fun shouldShowSongLoginGuide(): Boolean =
        !UserManager.isRealLogined() && !AppPrefs.getPrefs().getBoolean(KEY_SONG_GUIDE_CLOSED, false)

    @JvmStatic
    fun closeSongLoginGuide() {
        AppPrefs.getPrefs().putBoolean(KEY_SONG_GUIDE_CLOSED, true)
    }
}
