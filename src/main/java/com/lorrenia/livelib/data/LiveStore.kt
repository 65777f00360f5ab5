/*
 * Persists live-room switches, counters and timestamps in a singleton preference store named
 * "live_store", inherited from AnalyticsTracker. Each var is bound by PreferenceDelegate to one
 * key and a default, so reading or assigning the property goes through that key. Per-game values
 * and string lists use the inherited putInt, getInt, putString and getString calls, and lists are
 * saved as JSON text. The list getters read with a null default, so a key that was never written
 * can be told apart from a stored empty string.
 */
package com.lorrenia.livelib.data

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.JsonUtils
import formatter.FriendRelationFormatter
import preference.AnalyticsTracker

object LiveStore : AnalyticsTracker("live_store") {

    var floatWindowPermissionRefuseCount by PreferenceDelegate("float_window_permission_refuse_count", 0)

    var floatWindowPermissionRefuseTime by PreferenceDelegate("float_window_permission_refuse_time", 0L)

    var isOpenGps by PreferenceDelegate("live_hall_open_gps", true)

    var isFirstOpenAdminList by PreferenceDelegate("is_first_enter_admin_list", true)

    var isExitLiveWithoutException by PreferenceDelegate("key_exit_live_without_exception", true)

    var isLiveCallGuideTip by PreferenceDelegate("live_call_guide_tip", true)

    /**
     *开播分享形式
     */
    var createLiveShareType by PreferenceDelegate("create_live_share_type", "")

    var isAnchorTaskCompleteAutoShow by PreferenceDelegate("is_anchor_task_complete_autoshow", true)

    var isShowLivePkNewInviteGuide by PreferenceDelegate("is_show_live_pk_new_invite_guide", 0L)

    var isLyricShow by PreferenceDelegate("is_lyric_show", true)

    /** The same switch, as the live card's lyric reads it. */
    val isLyricShow2: Boolean
        get() = isLyricShow

    @JvmStatic
    val instance: LiveStore
        get() = this

    //抽签PK玩法提示气泡控制
    var isShowLiveRandomPkGuide by PreferenceDelegate("is_show_live_pk_random_guide", 0L)
    var alreadyShowHDGuideCount by PreferenceDelegate("already_show_hd_guide_count", 0)
    var lastShowHDGuideTime by PreferenceDelegate("last_show_hd_guide_time", 0L)

    var isAutoShowPkPunishProps by PreferenceDelegate("is_auto_show_pk_punish_props", true)

    var isStickerDragGuide by PreferenceDelegate("is_sticker_drag_guide", true)

    var isStickerEditGuide by PreferenceDelegate("is_sticker_edit_guide", true)

    var lastSummonContent by PreferenceDelegate("last_summon_content", "")
    var showPreViewBeautyFlag by PreferenceDelegate("preview_beauty_new_flag", true)

    var showLiveMicGuide by PreferenceDelegate("show_live_mic_guide", true)

    //是否显示麦位引导
    var showLiveMicPkGuide by PreferenceDelegate("show_live_mic_pk_guide", true)

    var cleanScreenTipsShowTime by PreferenceDelegate("clean_screen_tips_show_time", 0L)

    var cleanScreenTipsAutoShowTime by PreferenceDelegate("clean_screen_tips_auto_show_time", 0L)

    var streamConfig by PreferenceDelegate("live_stream_config", "")

    /**
     * 作用：设置小游戏用户点击更新时的版本号
     * @param gameId
     * @param version
     */
    fun saveMiniGameClickVersion(gameId: String, version: Int) {
        // The key embeds the game id, so each game keeps its own value; for example, gameId "g1"
        // writes mini_game_click_version_g1.
        putInt("mini_game_click_version_$gameId", version).apply()
    }

    /**
     * 作用：获取小游戏用户点击更新时的版本号
     * @param gameId
     * @return 没有点击更新时为 0
     */
    fun getMiniGameClickVersion(gameId: String) =
        getInt("mini_game_click_version_$gameId", 0)

    /**
     * 作用：保存自定义支持的流类型
     * @param value
     */
    fun setCustomSupportStreamTypes(value: List<String>?) {
        putString("custom_support_stream_types", JsonUtils.toJson(value))
    }

    /**
     * 作用：获取自定义支持的流类型，未保存时返回默认类型
     * @return
     */
    fun getCustomSupportStreamTypes(): List<String> {
        // A null default marks a key that was never written, and that case is handled differently
        // from an empty stored string.
        val json = getString("custom_support_stream_types", null)
        // There are three outcomes: a value never saved gives the formatter's default types,
        // non-empty JSON is parsed, and an empty string gives an empty list.
        return if (json == null) {
            FriendRelationFormatter.getDefaultStreamTypes()
        } else if (!TextUtils.isEmpty(json)) {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the List<String> element type, which Gson
            // needs to build the typed list.
            gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
        } else {
            ArrayList()
        }
    }


    fun setLivePkRaiders(value: List<String>?) {
        putString(KEY_LIVE_PK_RAIDER_CACHE, JsonUtils.toJson(value))
    }

    fun getLivePkRaiders(): List<String>? {
        val json = getString(KEY_LIVE_PK_RAIDER_CACHE, null)
        // Unlike the stream types, a missing entry yields null here rather than a default list, so
        // callers can tell an uncached value from an empty cached one.
        return if (json != null) {
            if (!TextUtils.isEmpty(json)) {
                val gson = Gson()
                gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
            } else {
                ArrayList()
            }
        } else {
            null
        }
    }

    private const val KEY_LIVE_PK_RAIDER_CACHE = "live_pk_raiders_cache"
}
