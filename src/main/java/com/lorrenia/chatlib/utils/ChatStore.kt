/*
 * Keeps chat values in the "chat_store" preferences: a welcome-text bean stored as JSON with its
 * update time, daily join counters keyed by date and by user, and a per-message flag for room
 * manager invites. The bean getter parses the stored JSON again on every read, so what it returns
 * always matches storage rather than an earlier value held in cachedWelcomeBean.
 */
package com.lorrenia.chatlib.utils

import preference.AnalyticsTracker as AppConfig
import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.bean.WelcomeTextBean
import com.lorrenia.quasato.core.toolkit.Gsons

object ChatStore : AppConfig("chat_store") {

    // 家族入群欢迎消息的缓存
    private var cachedWelcomeBean: WelcomeTextBean? = null
    private var welcomeTextJson by AppSettings("group_chat_welcome_json", "")
    var welcomeTextUpdateTime by AppSettings("group_chat_welcome_update_time", 0L)

    var chatWelcomeBean: WelcomeTextBean?
        get() {
            // An empty stored string means no bean, and any parse failure also yields null instead
            // of throwing to the caller.
            try {
                val json = welcomeTextJson
                cachedWelcomeBean = if (json.isEmpty()) {
                    null
                } else {
                    Gsons.gson().fromJson(json, object : TypeToken<WelcomeTextBean>() {}.type)
                }
            } catch (e: Exception) {
                cachedWelcomeBean = null
            }
            return cachedWelcomeBean
        }
        set(value) {
            try {
                cachedWelcomeBean = value
                // Storing an empty string for null is what lets the getter map it back to null.
                welcomeTextJson = if (value == null) {
                    ""
                } else {
                    Gsons.gson().toJson(value)
                }
            } catch (e: Exception) {
                // ignore
            }
        }

    // 家族入群欢迎文案每日全局次数
    fun getFamilyJoinGlobalCount(date: String): Int =
        getInt("family_join_global_count_$date", 0)

    /**
     * The date is part of the key, so each date gets its own counter starting at 0; get and set
     * must be given the same date string format or they address different keys.
     */
    fun setFamilyJoinGlobalCount(date: String, count: Int) {
        putInt("family_join_global_count_$date", count).apply()
    }

    // 单个用户入群欢迎文案每日次数
    fun getFamilyJoinSessionCount(uid: String, date: String): Int =
        getInt("family_join_session_count_${uid}_$date", 0)

    /**
     * Key combines uid and date, e.g. uid "42" and date "d" give "family_join_session_count_42_d",
     * so counts are per user per day.
     */
    fun setFamilyJoinSessionCount(uid: String, date: String, count: Int) {
        putInt("family_join_session_count_${uid}_$date", count).apply()
    }

    // 按消息 id 记录房间管理员邀请
    fun shouldShowRoomManagerInvite(messageId: Long): Boolean =
        getInt("room_manager_invite_record_$messageId", 0) == 0

    /**
     * Any nonzero value makes shouldShowRoomManagerInvite return false for that id; nothing here
     * resets it.
     */
    fun markRoomManagerInvited(messageId: Long) {
        putInt("room_manager_invite_record_$messageId", 1).apply()
    }

}
