/*
 * Persists live-room filter data as JSON strings in KvStore, using Gson in both directions. Each
 * selected filter is stored under a per-type key made of a prefix plus its filterType, and a
 * separate key remembers which type is current, so the current* getters read two entries in turn.
 * Whole filter-list responses for the beauty and style scenes are cached under fixed keys, which
 * LiveFilterManager reads and writes. Malformed JSON is caught on read and returned as null.
 */
package live.filter

import com.google.gson.JsonSyntaxException
import com.lorrenia.livelib.bean.LiveFilterBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.VideoFiltersResp
import storage.KvStore

object FilterCache {
    private const val KEY_FILTER_TYPE = "key_filter_list_cache"
    private const val KEY_BEAUTY_FILTER_TYPE = "key_theme_filter_list_cache"
    private const val KEY_CUR_FILTER_TYPE = "key_cur_filter_type"
    private const val KEY_CUR_BEAUTY_FILTER_TYPE = "key_cur_beauty_type"
    /**
     * Prefixes are joined with a filterType, e.g. type 3 gives key_live_filter_type_3; the beauty
     * prefix works the same way.
     */
    private const val KEY_LIVE_FILTER_TYPE_PREX = "key_live_filter_type_"
    private const val KEY_LIVE_BEAUTY_TYPE_PREX = "key_live_beauty_type_"

    private fun getString(key: String, defaultVal: String): String {
        return KvStore.getString(key, defaultVal)
    }

    private fun putString(key: String, value: String) {
        KvStore.putString(key, value)
    }

    /**
     * Returns null when the stored text is not valid JSON for LiveFilterBean; getFilter below does
     * the same under the style prefix.
     */
    fun getBeautyFilter(type: String): LiveFilterBean? {
        val string = getString(KEY_LIVE_BEAUTY_TYPE_PREX + type, "")
        return try {
            Gsons.defaultGson().fromJson(string, LiveFilterBean::class.java)
        } catch (e: JsonSyntaxException) {
            e.message

            null
        }
    }

    fun getFilter(type: String): LiveFilterBean? {
        val string = getString(KEY_LIVE_FILTER_TYPE_PREX + type, "")
        return try {
            Gsons.defaultGson().fromJson(string, LiveFilterBean::class.java)
        } catch (e: JsonSyntaxException) {
            e.message

            null
        }
    }

    /**
     * Two lookups: first the remembered type string, then the bean saved under prefix plus that
     * type; e.g. after saveCurrentBeauty on a bean with filterType 3, this reads "3" and then
     * key_live_beauty_type_3.
     */
    val currentBeauty: LiveFilterBean?
        get() = getBeautyFilter(getString(KEY_CUR_BEAUTY_FILTER_TYPE, ""))

    val currentFilter: LiveFilterBean?
        get() = getFilter(getString(KEY_CUR_FILTER_TYPE, ""))

    fun saveCurrentBeauty(filter: LiveFilterBean?) {
        try {
            val type = filter?.filterType
            val key = "$KEY_LIVE_BEAUTY_TYPE_PREX$type"
            val value = Gsons.defaultGson().toJson(filter)
            putString(key, value)
            // Written after the bean itself, so the current-type entry is only changed once the
            // per-type entry has been put; any exception is swallowed by the catch below.
            putString(KEY_CUR_BEAUTY_FILTER_TYPE, type?.toString() ?: "")
        } catch (e: Exception) {
            e.message
        }
    }

    fun saveCurrentFilter(filter: LiveFilterBean?) {
        try {
            val type = filter?.filterType
            val key = "$KEY_LIVE_FILTER_TYPE_PREX$type"
            val value = Gsons.defaultGson().toJson(filter)
            putString(key, value)
            putString(KEY_CUR_FILTER_TYPE, type?.toString() ?: "")
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 缓存 VideoFiltersResp 到本地
     */
    fun saveBeautyFilterCache(response: VideoFiltersResp) {
        // Overwrites the whole beauty list under the theme key, which getBeautyFilterCache reads
        // back.
        val value = Gsons.defaultGson().toJson(response)
        putString(KEY_BEAUTY_FILTER_TYPE, value)
    }

    fun getBeautyFilterCache(): VideoFiltersResp? =
        try {
            Gsons.defaultGson().fromJson(getString(KEY_BEAUTY_FILTER_TYPE, ""), VideoFiltersResp::class.java)
        } catch (e: JsonSyntaxException) {
            e.message
            null
        }

    /**
     * 缓存 VideoFiltersResp 到本地
     */
    fun saveStyleFilterCache(response: VideoFiltersResp) {
        val value = Gsons.defaultGson().toJson(response)
        putString(KEY_FILTER_TYPE, value)
    }

    fun getStyleFilterCache(): VideoFiltersResp? =
        try {
            Gsons.defaultGson().fromJson(getString(KEY_FILTER_TYPE, ""), VideoFiltersResp::class.java)
        } catch (e: JsonSyntaxException) {
            e.message
            null
        }
}
