package com.lorrenia.quasato.country

import app.core.AppComponent
import com.lorrenia.quasato.discover.bean.CountryBean
import java.util.Locale

/** The countries the settings page names: each ISO country with its name in the app's language. */
object CountryUtils {

    /** Every country the device knows, named in the language of [component]'s context. */
    @JvmStatic
    fun loadCountries(component: AppComponent): List<CountryBean> {
        val locale = component.getContext().resources.configuration.locales[0] ?: Locale.getDefault()
        return Locale.getISOCountries().map { CountryBean(Locale("", it).getDisplayCountry(locale), it) }
    }

    /** The name of the country of [code] among [countries]; null when none has that code. */
    @JvmStatic
    fun getCountryName(countries: List<CountryBean>, code: String?): String? =
        countries.firstOrNull { it.code.equals(code, ignoreCase = true) }?.name
}
