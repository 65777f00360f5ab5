/*
 * Picks a preferred singing language from a JSON list of language entries held in AppSettings, and
 * stores the chosen code back as the preference. getSingPreferLanguageCode parses the list and
 * tries the primary code, then the secondary code, then the first entry. getSingPreferLanguageName
 * calls it and then looks up the matching name, so it also rewrites the stored preference. Parsing
 * errors give an empty list instead of an exception. The two save methods ignore empty input.
 */
package com.lorrenia.quasato.feature.sing.util

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.feature.sing.bean.SingSelectLanguageBean
import settings.AppSettings

object SingLanguageUtils {

    private fun getLanguageNameByCode(code: String): String {
        val languageList = try {
            // Any exception here, including a failed cast of the parsed result, gives an empty
            // list, so the name becomes "".
            Gsons.getGson().fromJson<ArrayList<SingSelectLanguageBean>>(getSavedLanguageJson(), object : TypeToken<ArrayList<SingSelectLanguageBean>>() {}.type) as ArrayList<SingSelectLanguageBean>
        } catch (e: Exception) {
            ArrayList<SingSelectLanguageBean>()
        }
        languageList.forEach {
            // The first entry with a matching code wins, and a match with a null name still
            // returns "".
            if (it.languageCode == code) return it.languageName ?: ""
        }
        return ""
    }

    private fun containsLanguageCode(code: String, list: List<SingSelectLanguageBean>): Boolean {
        list.forEach {
            if (it.languageCode == code) return true
        }
        return false
    }

    fun getSingPreferLanguageCode(): String {
        val languageList = try {
            Gsons.getGson().fromJson<ArrayList<SingSelectLanguageBean>>(getSavedLanguageJson(), object : TypeToken<ArrayList<SingSelectLanguageBean>>() {}.type) as ArrayList<SingSelectLanguageBean>
        } catch (e: Exception) {
            ArrayList<SingSelectLanguageBean>()
        }
        // With no usable list, the stored preference is cleared to "".
        if (languageList.isEmpty()) {
            AppSettings.setSingPreferLanguageCode("")
            return ""
        }

        // A code is used only if it is non-empty and present in the list. Example: primary "x" is
        // not listed and secondary "y" is, so "y" is saved and returned.
        val aCode = AppSettings.getPrimaryLanguageCode()
        if (aCode.isNotEmpty() && containsLanguageCode(aCode, languageList)) {
            AppSettings.setSingPreferLanguageCode(aCode)
            return aCode
        }

        val pCode = AppSettings.getSecondaryLanguageCode()
        if (pCode.isNotEmpty() && containsLanguageCode(pCode, languageList)) {
            AppSettings.setSingPreferLanguageCode(pCode)
            return pCode
        }

        // This falls back to the first entry's code, which may itself be null and then becomes "".
        val bCode = languageList.getOrNull(0)?.languageCode ?: ""
        AppSettings.setSingPreferLanguageCode(bCode)
        return bCode
    }

    fun getSavedLanguageJson(): String {
        return AppSettings.getLanguageListJson()
    }

    fun getSingPreferLanguageName(): String {
        val code = getSingPreferLanguageCode()
        return getLanguageNameByCode(code)
    }


    fun saveLanguageCode(code: String?) {
        // A null or empty code leaves the stored code unchanged.
        if (!code.isNullOrEmpty()) {
            AppSettings.setLanguageCode(code)
        }
    }

    fun saveLanguageList(languageList: String) {
        // Only empty input is skipped; non-empty text that is not valid JSON is still stored, and
        // later reads then parse it to an empty list.
        if (languageList.isNotEmpty()) {
            AppSettings.setLanguageListJson(languageList)
        }
    }
}
