package com.lorrenia.quasato.trend.subpage.billboard.country

import app.prefs.AppPrefs
import com.lorrenia.quasato.country.CountryCodes

/** The billboard's country as the user picked it in the country picker, and the code the billboard asks for. */
object BillboardCountryPrefs {
    /** The country picked (saved by the picker); "" while none is. */
    @JvmStatic
    fun getSavedCountry(): String = AppPrefs.getSelectedCountryCode()

    /** The country the billboard's tabs are asked for: the picked one, else the user's own. */
    @JvmStatic
    fun getCountryCode(): String = CountryCodes.getCountryCode()
}
