/*
 * Keeps the push display configuration and per-push daily show counts in memory, and loads both
 * when the object is first used. The configuration comes from an AppSettings JSON string and the
 * counts from a JSON map in UserStore. buildShowKey derives the key, getShowRecord reads counts,
 * and recordShow updates them and writes the whole map back to UserStore.
 */
package com.lorrenia.quasato.push.util

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.push.database.PushConfigBean
import com.lorrenia.quasato.user.UserStore
import config.AppSettings
import date.DateFormatUtil
import model.PushBean

object PushConfigManager {

    class ShowRecord(
        var lastShowTime: Long = 0,
        var todayShowTimes: Int = 0
    )

    /**
     * Both fields are declared before the init block, so their defaults are assigned first. Moving
     * init above them would let these initializers overwrite the loaded values.
     */
    private var pushConfigs: List<PushConfigBean> = mutableListOf()
    private var showTimes = HashMap<String, ShowRecord>()

    init {
        updateConfig()
        updateShowTimes()
    }

    private fun updateConfig() {
        try {
            val gs = Gsons.getInstance()
            pushConfigs =
                gs.fromJson(AppSettings.getPushShowConfig(), object : TypeToken<List<PushConfigBean>>() {}.type)
                    ?: mutableListOf()
        } catch (e: Exception) {
            // A parse failure keeps the previous list, which at startup is empty.
            e.printStackTrace()
        }
    }

    fun getConfigs(): List<PushConfigBean> {
        return pushConfigs
    }

    /**
     * A missing key gets a fresh record that is stored in the map but not saved. A record from an
     * earlier day has its count reset to 0 in memory only, so the stored count stays stale until
     * recordShow saves.
     */
    fun getShowRecord(key: String): ShowRecord {
        val record = showTimes[key] ?: ShowRecord().apply {
            showTimes[key] = this
        }
        if (!DateFormatUtil.isSameDay(record.lastShowTime, System.currentTimeMillis())) {
            record.todayShowTimes = 0
        }
        return record

    }

    fun buildShowKey(bean: PushBean): String {
        val pushId = bean.pushId
        // Example: pushId 42 with type 0 gives "42_0", and with any other type gives "42_other".
        return pushId + if (bean.type == 0) "_0" else "_other"
    }

    /**
     * A show on the same day adds one to the count, and a show on a new day restarts it at 1.
     * Either way, lastShowTime becomes now and the full map is saved.
     */
    fun recordShow(bean: PushBean) {
        val key = buildShowKey(bean)
        for (item in showTimes) {
            if (item.key == key) {
                item.value.apply {
                    if (DateFormatUtil.isSameDay(lastShowTime, System.currentTimeMillis())) {
                        todayShowTimes += 1
                    } else {
                        todayShowTimes = 1
                    }
                    lastShowTime = System.currentTimeMillis()
                }
                saveShowTimes()
                return
            }
        }

        val newRecord = ShowRecord().apply {
            lastShowTime = System.currentTimeMillis()
            todayShowTimes = 1
        }
        showTimes[key] = newRecord
        saveShowTimes()
    }

    /**
     * A null list is still written to AppSettings as Gson's JSON null, but the in-memory list
     * stays as it was. updateConfig later turns that stored null into an empty list.
     */
    fun saveConfigs(pushShowConfig: List<PushConfigBean>?) {
        AppSettings.setPushShowConfig(Gsons.getInstance().toJson(pushShowConfig))
        if (pushShowConfig != null) pushConfigs = pushShowConfig
    }

    fun saveShowTimes() {
        val json = Gsons.getInstance().toJson(showTimes)
        UserStore.instance.savePushShowTimes(json)
    }

    fun updateShowTimes() {
        try {
            val gs = Gsons.getInstance()
            showTimes =
                gs.fromJson(
                    UserStore.instance.getPushShowTimes(),
                    object : TypeToken<HashMap<String, ShowRecord>>() {}.type
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
