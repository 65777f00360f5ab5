package launcher

import android.content.Context
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.util.ActivityUtils

/** Opens the pages a list's rows lead to. */
object IntentFactory {

    /** The country the user picked last (its name), which the newcomer card's first field starts with; empty when none. */
    fun getLastNewcomerContent(): String =
        app.prefs.AppPrefs.getSelectedCountryCode().takeIf { it.isNotEmpty() }?.let { java.util.Locale("", it).displayCountry } ?: ""

    /** A song row: the song's page, from the row's page. */
    fun openSong(context: Context?, song: SongBean?, pos: Int, log: LogRecordBean?) {
        ActivityUtils.launchSongDetail(context, song?.title, song?.id, log?.page, log?.page, null, song?.rInfo)
    }

    /** The login page, for a user who comes from [source] (the Pro page's full start, ...). */
    fun launchLogin(context: Context, source: String) {
        com.lorrenia.quasato.user.tourist.LoginGuard(context).showLoginDialog(false, source)
    }

    /** Whether the newcomer's content language page is still to be shown (it is shown once). */
    fun needShowNuxLanguage(): Boolean = !app.prefs.AppPrefs.Store.getBoolean(NUX_LANGUAGE_SHOWN, false)

    fun setNuxLanguageShown(shown: Boolean) = app.prefs.AppPrefs.Store.putBoolean(NUX_LANGUAGE_SHOWN, shown)

    private const val NUX_LANGUAGE_SHOWN = "nux_language_shown"
}
