package com.lorrenia.quasato.trend.subpage.billboard.country

import android.content.Context
import java.util.Locale

/** The countries a billboard can be set to: each ISO country under its name in the app's language. */
object BillboardCountryHelper {

    /** Each country's name (in the context's language) with its two-letter code. */
    @JvmStatic
    fun loadCountryCodes(context: Context): HashMap<String, String> {
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        val names = HashMap<String, String>()
        for (code in Locale.getISOCountries()) {
            val name = Locale("", code).getDisplayCountry(locale)
            if (name.isNotEmpty()) names[name] = code
        }
        return names
    }

    /** The names of [countryNames], in no particular order. */
    @JvmStatic
    fun getNames(countryNames: Map<String, String>): ArrayList<String> = ArrayList(countryNames.keys)

    /** Whether [code] is no ISO country, so no billboard can be set to it. */
    @JvmStatic
    fun isUnsupported(code: String): Boolean = Locale.getISOCountries().none { it.equals(code, ignoreCase = true) }

    /** The name of the country with [code]; "" when none has it. */
    @JvmStatic
    fun getNameByCode(countryNames: Map<String, String>, code: String?): String =
        countryNames.entries.firstOrNull { it.value.equals(code, ignoreCase = true) }?.key ?: ""
}
