package com.lorrenia.quasato.trend.subpage.billboard.country

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App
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

    /** The name of the country with [code]; "" when none has it. */
    @JvmStatic
    fun getNameByCode(countryNames: Map<String, String>, code: String?): String =
        countryNames.entries.firstOrNull { it.value.equals(code, ignoreCase = true) }?.key ?: ""

    /** The code of the country named [countryName] (in the app's language); null when none is. */
    @JvmStatic
    fun getCountryCode(countryName: String?): String? =
        if (countryName.isNullOrEmpty()) null else loadCountryCodes(App.getContext())[countryName]

    /** Whether [code] names no country this device knows, so it can't be taken. */
    @JvmStatic
    fun isUnsupported(code: String?): Boolean = Locale.getISOCountries().none { it.equals(code, ignoreCase = true) }
}
