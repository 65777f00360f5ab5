/*
 * Picks the active sing language code from a JSON list obtained through getLanguageListJson, and
 * parses that list afresh on each call. resolveSelectedLanguage prefers the stored sing code, then
 * the default code, then the list's first entry. It writes its choice back with
 * setSingLanguageCode, so even lookups can update preferences.
 */
package com.lorrenia.quasato.util

import app.prefs.AppPrefs
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.sing.bean.SingSelectLanguageBean

object SingLanguageManager {
    private fun getLanguageName(code: String): String {
        // Any parse exception yields an empty list, so broken JSON or an unknown code gives "".
        val languageList: ArrayList<SingSelectLanguageBean> = try {
            Gsons.getGson().fromJson(getLanguageListJson(), object : TypeToken<ArrayList<SingSelectLanguageBean>>() {}.type)
        } catch (e: Exception) {
            ArrayList<SingSelectLanguageBean>()
        }
        languageList.forEach {
            if (it.languageCode == code) {
                return it.languageName ?: ""
            }
        }
        return ""
    }

    private fun containsLanguage(code: String, languageList: List<SingSelectLanguageBean>): Boolean {
        languageList.forEach {
            if (it.languageCode == code) {
                return true
            }
        }
        return false
    }

    fun resolveSelectedLanguage(): String {
        val languageList: ArrayList<SingSelectLanguageBean> = try {
            Gsons.getGson().fromJson(getLanguageListJson(), object : TypeToken<ArrayList<SingSelectLanguageBean>>() {}.type)
        } catch (e: Exception) {
            ArrayList<SingSelectLanguageBean>()
        }
        // An empty list also clears the stored sing code.
        if (languageList.isEmpty()) {
            AppPrefs.setSingLanguageCode("")
            return ""
        } else {
            // 优先使用选中的
            AppPrefs.getSingLanguageCode().let { code ->
                if (code.isNotEmpty() && containsLanguage(code, languageList)) {
                    AppPrefs.setSingLanguageCode(code)
                    return code
                }
            }
            // 然后使用默认的
            AppPrefs.getDefaultLanguageCode().let { code ->
                if (code.isNotEmpty() && containsLanguage(code, languageList)) {
                    AppPrefs.setSingLanguageCode(code)
                    return code
                }
            }
            // 都没有就保存列表第一个
            return (languageList[0].languageCode ?: "").also {
                AppPrefs.setSingLanguageCode(it)
            }

        }
    }

    fun getLanguageListJson() = AppPrefs.getTokenAlias()

    fun getCurrentLanguageName(): String {
        // Resolving first can rewrite the stored sing code before the name lookup, which parses
        // the JSON a second time.
        return getLanguageName(resolveSelectedLanguage())
    }

    fun saveSelectedLanguageCode(languageCode: String?) {
        // Null or empty codes are ignored, leaving the previous selection in place.
        if (languageCode.isNullOrEmpty()) return
        AppPrefs.setSelectedLanguageCode(languageCode)
    }

    fun saveLanguageList(languageList: String) {
        // An empty string is ignored, so an earlier list is never replaced by nothing.
        if (languageList.isEmpty()) return
        AppPrefs.setLanguageListJson(languageList)
    }
}
