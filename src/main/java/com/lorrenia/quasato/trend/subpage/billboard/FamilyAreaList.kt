/*
 * Reads the province list saved in the login account as JSON and offers it as a full list, a
 * name-to-code map, a list of names and a single code lookup. Each helper parses the JSON again on
 * every call.
 */
package com.lorrenia.quasato.trend.subpage.billboard

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.ProvinceBean
import app.session.LoginAccount

class FamilyAreaList {
    companion object {

        fun getAllProvince(): ArrayList<ProvinceBean> {
            return try {
                val provinceJson = LoginAccount.familyInProvinceList
                Gsons.getInstance().fromJson<Any>(
                    provinceJson,
                    object : TypeToken<ArrayList<ProvinceBean>>() {}.type
                ) as ArrayList<ProvinceBean>
            } catch (e: Exception) {
                // Any parse error, including a null result failing the cast, yields an empty list
                // rather than an exception.
                ArrayList()
            }
        }

        fun getProvinceCodeMap(): HashMap<String, String> {
            val map = HashMap<String, String>()
            val allProvinces = getAllProvince()
            allProvinces.forEach {
                if (allProvinces.size > 1) {
                    // With duplicate names, the later province's code overwrites the earlier one.
                    map[it.name] = it.code
                }
            }
            return map
        }

        fun getProvinceNames(): List<String> {
            val names = mutableListOf<String>()
            val allProvinces = getAllProvince()
            allProvinces.mapTo(names) { it.name }
            return names
        }

        fun getProvinceCode(selectCountryName: String): String {
            // The first exact, case-sensitive name match wins; no match returns an empty string.
            getAllProvince().forEach {
                if (it.name == selectCountryName) {
                    return it.code
                }
            }
            return ""
        }
    }

}
