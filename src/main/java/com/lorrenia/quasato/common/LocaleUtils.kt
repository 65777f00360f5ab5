package com.lorrenia.quasato.common

import java.util.Locale

/** The language and country the app runs in (the default locale). */
object LocaleUtils {

    /** "en_US"; the language alone when the locale names no country. */
    @JvmStatic
    fun getLanguageCodeWithCountry(): String {
        val locale = Locale.getDefault()
        return if (locale.country.isEmpty()) locale.language else "${locale.language}_${locale.country}"
    }

    @JvmStatic
    fun getCountryCode(): String = Locale.getDefault().country
}
