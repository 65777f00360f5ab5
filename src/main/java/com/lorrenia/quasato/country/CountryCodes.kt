/*
 * Resolves country and default province codes from stored preferences, each falling back to a
 * second preference when the first is null or empty.
 */
package com.lorrenia.quasato.country

import app.prefs.AppPrefs
import app.session.UserPrefs

object CountryCodes {

    @JvmStatic
    fun getCountryCode(): String {
        var countryCode = AppPrefs.getSelectedCountryCode()
        if (countryCode.isNullOrEmpty()) {
            countryCode = UserPrefs.countryCode3
        }
        return countryCode
    }

    @JvmStatic
    fun getDefaultCountryCode(): String {
        var countryCode = UserPrefs.provinceCode2
        if (countryCode.isNullOrEmpty()) {
            countryCode = UserPrefs.defaultProvinceCode
        }
        return countryCode
    }
}
