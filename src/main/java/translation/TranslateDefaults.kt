package translation

import android.content.Context
import java.util.Locale

/**
 * The language that translated names (countries) are shown in: [setLocale] sets it, [setup] takes
 * the app's context; [translate] gives a country's name (by its code) in that language, unless the
 * user turned auto-translation off.
 */
object TranslateDefaults {
    private var locale: Locale = Locale.getDefault()
    private var context: Context? = null

    @JvmStatic
    var autoTranslateOff = false

    @JvmStatic
    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    @JvmStatic
    fun setup(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun isAutoTranslateOff(): Boolean = autoTranslateOff

    /** The country's name in the set language; null for a blank code or one Java does not know. */
    @JvmStatic
    fun translate(countryCode: String?): String? {
        if (countryCode.isNullOrBlank()) return null
        return Locale("", countryCode.trim()).getDisplayCountry(locale).takeIf { it.isNotEmpty() && it != countryCode.trim() }
    }
}
