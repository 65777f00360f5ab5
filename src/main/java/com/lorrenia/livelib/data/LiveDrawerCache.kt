package com.lorrenia.livelib.data

import com.google.gson.reflect.TypeToken
import com.lorrenia.livelib.bean.LiveConnectLimitEntity
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons

/**
 * The live drawer's groups as the server last gave them, kept on the device so the next drawer
 * opens with them at once; and the anchor's link (connect) limits that came with them.
 */
object LiveDrawerCache {
    private const val KEY = "live_drawer_groups"
    private val prefs get() = App.getAppContext().getSharedPreferences("live_drawer_cache", 0)

    private var loaded = false
    private var cached: List<LiveDrawerGroupEntity>? = null

    @JvmStatic
    var groups: List<LiveDrawerGroupEntity>?
        get() {
            if (!loaded) {
                loaded = true
                cached = runCatching {
                    Gsons.getGson().fromJson<List<LiveDrawerGroupEntity>>(prefs.getString(KEY, null), object : TypeToken<List<LiveDrawerGroupEntity>>() {}.type)
                }.getOrNull()
            }
            return cached
        }
        set(value) {
            loaded = true
            cached = value
        }

    @JvmStatic
    var connectLimitInfo: LiveConnectLimitEntity? = null

    /** The drawer's entries by their type. */
    @JvmStatic
    val drawerItems: Map<String, LiveDrawerItemBean>?
        get() = groups?.flatMap { it.items.orEmpty() }?.filter { it.type != null }?.associateBy { it.type!! }

    @JvmStatic
    fun saveGroups(list: List<LiveDrawerGroupEntity>) {
        prefs.edit().putString(KEY, Gsons.getGson().toJson(list)).apply()
    }
}
