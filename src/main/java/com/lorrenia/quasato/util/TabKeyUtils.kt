/*
 * Finds a tab key in a list ignoring case, returning -1 when it is absent, and builds a locale key
 * as language code, underscore, country code.
 */
package com.lorrenia.quasato.util

import app.session.UserPrefs

object TabKeyUtils {
    @JvmStatic
    fun indexOfTabKey(key: String, tabKeyList: List<String>): Int {
        val first = tabKeyList.indexOfFirst { key.equals(it, true) }
        return if (first < 0 || first >= tabKeyList.size) {
            -1
        } else first
    }

    @JvmStatic
    fun buildLocaleKey(): String {
        return "${UserPrefs.getLanguageCode()}_${UserPrefs.getCountryCode()}"
    }

}
