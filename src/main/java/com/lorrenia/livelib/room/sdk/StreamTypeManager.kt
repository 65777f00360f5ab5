/*
 * Decides which stream types count as enabled. Release builds without dev mode use the full
 * supported list. Otherwise the list saved in LivePrefs is used, and setStreamTypeEnabled edits
 * that list. Edits therefore only change isStreamTypeEnabled results while debug or dev mode is
 * active.
 */
package com.lorrenia.livelib.room.sdk

import android.text.TextUtils
import jq.LivePrefs
import ll.AppConfig
import app.prefs.AppPrefs

/**
 * 流类型选项管理
 */
object StreamTypeManager {
    /**
     * 获取当前可用的流类型，调试模式或开关开启时使用保存的配置
     */
    fun getStreamTypes() =
        if (!AppConfig.isDebug() && !AppPrefs.isDevMode())
            getAllStreamTypes()
        else getSavedStreamTypes()

    /**
     * 获取所有支持的流类型
     */
    fun getAllStreamTypes(): List<String> = NewLiveStreamConfig.STREAM_TYPE_ALL_SUPPORT

    /**
     * 获取保存的流类型
     */
    fun getSavedStreamTypes() = LivePrefs.getSavedStreamTypes() ?: ArrayList()

    /**
     * 判断对应的流类型是否有启用 true - 启用
     *
     * @param streamType 流类型
     */
    fun isStreamTypeEnabled(streamType: String?): Boolean {
        // A null or empty type is never enabled. Otherwise this is a linear scan comparing each
        // entry with TextUtils.equals.
        if (streamType.isNullOrEmpty()) return false
        val streamTypes = getStreamTypes()
        (0 until streamTypes.size).forEach { index ->
            if (TextUtils.equals(streamTypes[index], streamType)) {
                return true
            }
        }
        return false
    }

    /**
     * 设置流类型启用状态
     *
     * @param streamType 流类型
     */
    fun setStreamTypeEnabled(streamType: String, enabled: Boolean) {
        // Edits a copy of the saved list and then writes the whole list back. Enabling adds the
        // type only once, and disabling an absent type leaves the list unchanged.
        LivePrefs.setSavedStreamTypes(ArrayList(getSavedStreamTypes()).also { list ->
            if (enabled) {
                if (!list.contains(streamType)) {
                    list.add(streamType)
                }
            } else {
                if (list.contains(streamType)) {
                    list.remove(streamType)
                }
            }
        })
    }
}
