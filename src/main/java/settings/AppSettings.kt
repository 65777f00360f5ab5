package settings

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App
import java.util.Locale

/**
 * The app's local settings: the user's choices that stay on this device (languages, the sing
 * pages' language), kept in one preferences file.
 */
object AppSettings {
    private val prefs: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences("app_settings", Context.MODE_PRIVATE) }

    /** The language the user picked for the content (the language page's code). */
    @JvmStatic
    fun getPrimaryLanguageCode(): String = prefs.getString("language_code", "") ?: ""

    /** The device's language, the fallback when the user's pick is not offered. */
    @JvmStatic
    fun getSecondaryLanguageCode(): String = Locale.getDefault().language ?: ""

    @JvmStatic
    fun setLanguageCode(code: String) = prefs.edit().putString("language_code", code).apply()

    /** The song languages the server offers, as the JSON list the sing pages save. */
    @JvmStatic
    fun getLanguageListJson(): String = prefs.getString("language_list_json", "") ?: ""

    @JvmStatic
    fun setLanguageListJson(json: String) = prefs.edit().putString("language_list_json", json).apply()

    /** The song language last chosen for the sing pages. */
    @JvmStatic
    fun setSingPreferLanguageCode(code: String) = prefs.edit().putString("sing_prefer_language_code", code).apply()
}
