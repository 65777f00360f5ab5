/*
 * Maps numeric search sources to search types and to per-scene config hashes, which are read from
 * AppPrefs under keys prefixed "key_search_config_hash_".
 */
package com.lorrenia.quasato.util

import app.prefs.AppPrefs

object SearchConfigHelper {

    fun getSearchConfigHash(searchKey: String): String {
        return AppPrefs.getString("key_search_config_hash_$searchKey", "") ?: ""
    }

    /**
     * Unlisted sources fall back to 1, the same value source 3 gives; sources 18, 19 and 20 all
     * give 4.
     */
    fun toSearchType(source: Int) = when (source) {
        1 -> 5
        3 -> 1
        26 -> 9
        23 -> 8
        24 -> 7
        16 -> 2
        17 -> 3
        18, 19, 20 -> 4
        21 -> 6
        else -> 1
    }

    /**
     * Only sources 2, 23, 24, 25 and 26 have a scene key; any other source yields "" without
     * reading preferences.
     */
    fun getSearchConfigHashBySource(source: Int): String {
        return when (source) {
            2 -> getSearchConfigHash("sing")
            24 -> getSearchConfigHash("party")
            25 -> getSearchConfigHash("moment")
            26 -> getSearchConfigHash("chat")
            23 -> getSearchConfigHash("publish")
            else -> ""
        }
    }

    fun saveSearchConfigs(configs: Map<String, String>?) {
        if (configs == null) return
        for (item in configs) {
            // Each key gets the prefix that getSearchConfigHash reads before going to
            // AppPrefs.betaUser; a null map does nothing.
            AppPrefs.betaUser("key_search_config_hash_${item.key}", item.value)
        }
    }
}
