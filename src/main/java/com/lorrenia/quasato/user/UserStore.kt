/*
 * Keeps per-user settings and marks in the app's private SharedPreferences file "user_store", with
 * no cache of its own. Four private readers return a fixed default when a key is absent: "" for
 * strings, false, 0 and 0L. One writer, put, picks the typed putter from the value's runtime type,
 * and a null removes the key. Each property and get/set function wraps one key, and some keys are
 * reached through two members, as the notes below show. Writes go through apply, so no call order
 * is needed and no result comes back.
 */
package com.lorrenia.quasato.user

import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App

/**
 * The current user's settings and marks kept on the device (SharedPreferences "user_store"): each
 * value under its own key, read with the default shown when it was never written.
 */
object UserStore {
    /**
     * This is a getter, so every read or write looks up the file again through
     * App.getAppContext(); mode 0 is Context.MODE_PRIVATE. Android returns the same cached
     * SharedPreferences instance for the same name within a process.
     */
    private val sp: SharedPreferences get() = App.getAppContext().getSharedPreferences("user_store", 0)

    /**
     * Each reader must match the type the key was stored with, because SharedPreferences throws
     * ClassCastException when a key holds another type. The elvis turns the platform type's
     * possible null into "".
     */
    private fun str(key: String): String = sp.getString(key, "") ?: ""
    private fun bool(key: String): Boolean = sp.getBoolean(key, false)
    private fun int(key: String): Int = sp.getInt(key, 0)
    private fun long(key: String): Long = sp.getLong(key, 0L)
    /**
     * The when checks null first, so put(key, null) removes the key and the next read gives the
     * default again. Any type not listed is stored as its toString(): a Double 1.5 becomes the
     * string "1.5", readable only through str. Kotlin Int and Long stay separate, so
     * put("tab_index", 3) calls putInt.
     */
    private fun put(key: String, value: Any?) {
        val e = sp.edit()
        when (value) {
            null -> e.remove(key)
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        // apply updates the in-memory map at once, so a read right after sees the new value. The
        // disk write happens later and reports no failure.
        e.apply()
    }

    /**
     * Returns the object itself; the JVM name instanceValue keeps its generated static getter
     * apart from the other names Java callers use.
     */
    @get:JvmName("instanceValue") @JvmStatic val instance: UserStore get() = this

    /**
     * Each property below reads through the typed helper for its key and writes through put. A
     * string never set reads "", and a Long such as autoRefreshSeconds reads 0 until written.
     */
    @JvmStatic var adsUserProps: String
        get() = str("ads_user_props")
        set(value) = put("ads_user_props", value)
    @JvmStatic var autoRefreshSeconds: Long
        get() = long("auto_refresh_seconds")
        set(value) = put("auto_refresh_seconds", value)
    @JvmStatic var autoScrollSeconds: Long
        get() = long("auto_scroll_seconds")
        set(value) = put("auto_scroll_seconds", value)
    @JvmStatic var currentUser: String
        get() = str("current_user")
        set(value) = put("current_user", value)
    /**
     * The getter is renamed because getCurrentUserId() below would otherwise have the same JVM
     * signature. Both read "current_user_id", so a value set here is what that function returns.
     */
    @get:JvmName("currentUserIdValue") @JvmStatic var currentUserId: String
        get() = str("current_user_id")
        set(value) = put("current_user_id", value)
    @JvmStatic var deviceId: String
        get() = str("device_id")
        set(value) = put("device_id", value)
    @JvmStatic var deviceModel: String
        get() = str("device_model")
        set(value) = put("device_model", value)
    @JvmStatic var familyMomentTabTimestamp: Long
        get() = long("family_moment_tab_timestamp")
        set(value) = put("family_moment_tab_timestamp", value)
    /**
     * Boolean settings like this one read false until first written, so an untouched install
     * starts with the feature off.
     */
    @JvmStatic var isAutoRefreshEnabled: Boolean
        get() = bool("auto_refresh_enabled")
        set(value) = put("auto_refresh_enabled", value)
    @JvmStatic var isAutoScrollEnabled: Boolean
        get() = bool("auto_scroll_enabled")
        set(value) = put("auto_scroll_enabled", value)
    /** How opaque the recorder's lyric background is, 0 to 1 (its dialog's seek bar sets it). */
    @JvmStatic var lyricBackgroundAlpha: Float
        get() = sp.getFloat("lyric_background_alpha", 0f)
        set(value) = put("lyric_background_alpha", value)
    /**
     * This getter is renamed to avoid clashing with the isBlockedFlag() function below, which
     * reads the same "blocked_flag" key.
     */
    @get:JvmName("isBlockedFlagValue") @JvmStatic var isBlockedFlag: Boolean
        get() = bool("blocked_flag")
        set(value) = put("blocked_flag", value)
    @JvmStatic var isCameraOn: Boolean
        get() = bool("camera_on")
        set(value) = put("camera_on", value)
    @JvmStatic var isFollowNotify: Boolean
        get() = bool("follow_notify")
        set(value) = put("follow_notify", value)
    @JvmStatic var isGuideEnabled: Boolean
        get() = bool("guide_enabled")
        set(value) = put("guide_enabled", value)
    @JvmStatic var isGuideShown: Boolean
        get() = bool("guide_shown")
        set(value) = put("guide_shown", value)
    @JvmStatic var isPrivateAccount: Boolean
        get() = bool("private_account")
        set(value) = put("private_account", value)
    /**
     * Only the setter gets a JVM name here; the getter keeps isShowIntimateChat. The property
     * reads and writes "show_intimate_chat" as a Boolean.
     */
    @set:JvmName("isShowIntimateChatAssign") @JvmStatic var isShowIntimateChat: Boolean
        get() = bool("show_intimate_chat")
        set(value) = put("show_intimate_chat", value)
    @JvmStatic var isSoundEnabled: Boolean
        get() = bool("sound_enabled")
        set(value) = put("sound_enabled", value)
    /**
     * Renamed for the same reason as isBlockedFlag: isVibrationOn() below reads the same
     * "vibration_on" key.
     */
    @get:JvmName("isVibrationOnValue") @JvmStatic var isVibrationOn: Boolean
        get() = bool("vibration_on")
        set(value) = put("vibration_on", value)
    @JvmStatic var isWatermarkOn: Boolean
        get() = bool("watermark_on")
        set(value) = put("watermark_on", value)
    @JvmStatic var lastGiftTime: Long
        get() = long("last_gift_time")
        set(value) = put("last_gift_time", value)
    /**
     * "moments_sort_type" is its own key, separate from the "moment_sort_type" that
     * getMomentSortType reads. A value set here does not change that function's result.
     */
    @JvmStatic var momentsSortType: Int
        get() = int("moments_sort_type")
        set(value) = put("moments_sort_type", value)
    @JvmStatic var pictureUrl: String
        get() = str("picture_url")
        set(value) = put("picture_url", value)
    @JvmStatic var preferCountryListJson: String
        get() = str("prefer_country_list_json")
        set(value) = put("prefer_country_list_json", value)
    @JvmStatic var preloadPageCount: Int
        get() = int("preload_page_count")
        set(value) = put("preload_page_count", value)
    @JvmStatic var recommendCount: Int
        get() = int("recommend_count")
        set(value) = put("recommend_count", value)
    @JvmStatic var registerTime: Long
        get() = long("register_time")
        set(value) = put("register_time", value)
    /**
     * This shares "retry_count2" with getRetryCount2() below; the getter is renamed because both
     * would otherwise be getRetryCount2 on the JVM.
     */
    @get:JvmName("retryCount2Value") @JvmStatic var retryCount2: Int
        get() = int("retry_count2")
        set(value) = put("retry_count2", value)
    @JvmStatic var tabIndex: Int
        get() = int("tab_index")
        set(value) = put("tab_index", value)
    @JvmStatic var tempImageIds: String
        get() = str("temp_image_ids")
        set(value) = put("temp_image_ids", value)
    @JvmStatic var tipSentUserListJson: String
        get() = str("tip_sent_user_list_json")
        set(value) = put("tip_sent_user_list_json", value)
    @JvmStatic var updatingPreferCountry: Boolean
        get() = bool("updating_prefer_country")
        set(value) = put("updating_prefer_country", value)
    @JvmStatic var userBannerUrlAlt: String
        get() = str("user_banner_url_alt")
        set(value) = put("user_banner_url_alt", value)
    @JvmStatic var userHeaderUrl: String
        get() = str("user_header_url")
        set(value) = put("user_header_url", value)
    @JvmStatic var userHeaderUrlAlt: String
        get() = str("user_header_url_alt")
        set(value) = put("user_header_url_alt", value)
    @JvmStatic var userPreference201: Boolean
        get() = bool("user_preference201")
        set(value) = put("user_preference201", value)
    @JvmStatic var userSignature2: String
        get() = str("user_signature2")
        set(value) = put("user_signature2", value)
    /** The region the billboard's tabs were last given for, and the region picked in it. */
    @JvmStatic var countryCode: String
        get() = str("country_code")
        set(value) = put("country_code", value)
    @JvmStatic var userRegion: String
        get() = str("user_region")
        set(value) = put("user_region", value)
    @JvmStatic var userSource: String
        get() = str("user_source")
        set(value) = put("user_source", value)
    @JvmStatic var userTagList: String
        get() = str("user_tag_list")
        set(value) = put("user_tag_list", value)
    /**
     * The read-only functions from here on return the last value put stored under their key, or
     * the type's default.
     */
    @JvmStatic fun albumMovieSmallUrl(): String = str("album_movie_small_url")
    /** The tail lights' scene config (JSON: each scene with the tail light types it shows, in order). */
    @JvmStatic fun autoFollow(): String = str("scene_tail_lights")
    /**
     * This delegates to getCanJumpToFamilyTab, so both return the same string from
     * "can_jump_to_family_tab".
     */
    @JvmStatic fun canJumpToFamilyTab(): String = getCanJumpToFamilyTab()
    @JvmStatic fun getAccessToken2(): String = str("access_token2")
    @JvmStatic fun getAtUserHistory(): String = str("at_user_history")
    @JvmStatic fun getAudioPriceResultJson(): String = str("audio_price_result_json")
    @JvmStatic fun getAvatarFrame(): String = str("avatar_frame")
    @JvmStatic fun getAvatarUrl(): String = str("avatar_url")
    @JvmStatic fun getCanJumpToFamilyTab(): String = str("can_jump_to_family_tab")
    @JvmStatic fun getCommunityConfig(): String = str("community_config")
    @JvmStatic fun getCurrentUserId(): String = str("current_user_id")
    @JvmStatic fun getDisplayName(): String = str("display_name")
    @JvmStatic fun getLastAdIndex(): Int = int("last_ad_index")
    @JvmStatic fun getLastLoginTime(): Long = long("last_login_time")
    @JvmStatic fun getLastPlayTime2(): Long = long("last_play_time2")
    /**
     * The key is the prefix plus the id, so id "42" reads "last_recent_sm_id_42" and each id keeps
     * its own entry. setLastRecentLastSmId writes under the different prefix
     * "last_recent_last_sm_id_".
     */
    @JvmStatic fun getLastRecentSmId(id: String): String = str("last_recent_sm_id_" + id)
    @JvmStatic fun getLastSeenBanner(): String = str("last_seen_banner")
    @JvmStatic fun getMomentProfileSortType(): Int = int("moment_profile_sort_type")
    @JvmStatic fun getMomentSortType(): Int = int("moment_sort_type")
    @JvmStatic fun getNextStep(): String = str("next_step")
    @JvmStatic fun getNickname(): String = str("nickname")
    /**
     * The key is built per id, matching setPageStayTime below. An id never written reads 0.
     */
    @JvmStatic fun getPageStayTime(id: String): Long = long("page_stay_time_" + id)
    @JvmStatic fun getPartyTabStayDuration(id: String): Long = long("party_tab_stay_duration_" + id)
    @JvmStatic fun getPhoneNumber(): String = str("phone_number")
    @JvmStatic fun getPlaylistSnapshot(): String = str("playlist_snapshot")
    @JvmStatic fun getPostGuideCount(): Int = int("post_guide_count")
    @JvmStatic fun getProvinceJson(): String = str("province_json")
    /**
     * This pairs with setReadRecentSmId, which builds the same "read_recent_sm_id_" plus id key.
     */
    @JvmStatic fun getReadRecentSmId(id: String): String = str("read_recent_sm_id_" + id)
    @JvmStatic fun getRetryCount2(): Int = int("retry_count2")
    @JvmStatic fun getRobotReplyRecord(): String = str("robot_reply_record")
    @JvmStatic fun getSessionKey(): String = str("session_key")
    @JvmStatic fun getShopMineReadTime(): Long = long("shop_mine_read_time")
    @JvmStatic fun getShowNotificationSettingItem(): String = str("show_notification_setting_item")
    /**
     * This reads "home_tab_type", the key setHomeTabType writes, so the two share one value.
     */
    @JvmStatic fun getSongCacheKey(): String = str("home_tab_type")
    @JvmStatic fun getUserAvatarUrl(): String = str("user_avatar_url")
    @JvmStatic fun getUserBirthdayMillis(): Long = long("user_birthday_millis")
    @JvmStatic fun getUserCountryCode(): String = str("user_country_code")
    /**
     * This is the same value as getUserCountryCode, read from "user_country_code".
     */
    @JvmStatic fun getUserCountry(): String = getUserCountryCode()
    @JvmStatic fun getUserPhotoUrl(): String = str("user_photo_url")
    @JvmStatic fun isAdultVerified(): Boolean = bool("adult_verified")
    @JvmStatic fun isAnchorUser(): Boolean = bool("anchor_user")
    @JvmStatic fun isAnnouncementHidden(): Boolean = bool("announcement_hidden")
    @JvmStatic fun isBlacklisted(): Boolean = bool("blacklisted")
    @JvmStatic fun isBlockedFlag(): Boolean = bool("blocked_flag")
    @JvmStatic fun isBottleCloseDisabled(): Boolean = bool("bottle_close_disabled")
    @JvmStatic fun isChargeLevelVisible(): Boolean = bool("charge_level_visible")
    @JvmStatic fun isChorusBottleCloseDisabled(): Boolean = bool("chorus_bottle_close_disabled")
    @JvmStatic fun isDraftSaved(): Boolean = bool("draft_saved")
    @JvmStatic fun isFindPartnerEnabled(): Boolean = bool("find_partner_enabled")
    /**
     * This returns the stored string from "first_launch", not a Boolean, and "" when the key was
     * never written.
     */
    @JvmStatic fun isFirstLaunch(): String = str("first_launch")
    @JvmStatic fun isFirstPreviewGuide(): Boolean = bool("first_preview_guide")
    @JvmStatic fun isGuestAllowed(): Boolean = bool("guest_allowed")
    @JvmStatic fun isLoginGuideShown(): Boolean = bool("login_guide_shown")
    @JvmStatic fun isNewUser(): Boolean = bool("new_user")
    @JvmStatic fun isNewUserFlag(): Boolean = bool("new_user_flag")
    @JvmStatic fun isProCloudDescShown(): Boolean = bool("pro_cloud_desc_shown")
    @JvmStatic fun isTogetherPlayEnabled(): Boolean = bool("together_play_enabled")
    @JvmStatic fun isVibrationOn(): Boolean = bool("vibration_on")
    @JvmStatic fun partyTabMode(): Int = int("party_tab_mode")
    /** How many times each push was shown today (PushConfigManager's records, as JSON). */
    @JvmStatic fun savePushShowTimes(json: String) = put("push_show_times", json)
    /**
     * This returns the JSON that savePushShowTimes last stored, or "" before any save.
     */
    @JvmStatic fun getPushShowTimes(): String = str("push_show_times")
    /**
     * The setters from here on store through put and apply, so each returns nothing and the
     * matching getter sees the value at once.
     */
    @JvmStatic fun setAppLanguage(value: Int) = put("app_language", value)
    @JvmStatic fun setAtUserHistory(value: String) = put("at_user_history", value)
    @JvmStatic fun setBadgeCount2(value: Int) = put("badge_count2", value)
    @JvmStatic fun setBannedFromChat(value: Boolean) = put("banned_from_chat", value)
    @JvmStatic fun setCachedUserJson(value: String) = put("cached_user_json", value)
    @JvmStatic fun setChatGuideShown(value: Boolean) = put("chat_guide_shown", value)
    @JvmStatic fun setFirstPreviewGuide(value: Boolean) = put("first_preview_guide", value)
    @JvmStatic fun setLoginGuideShown(value: Boolean) = put("login_guide_shown", value)
    @JvmStatic fun setFollowGuideShown(value: Boolean) = put("follow_guide_shown", value)
    @JvmStatic fun setHeadphoneMode(value: Boolean) = put("headphone_mode", value)
    @JvmStatic fun setHomeTabType(value: String) = put("home_tab_type", value)
    @JvmStatic fun setLastFirstOpenFlag(value: Boolean) = put("last_first_open_flag", value)
    /**
     * These write the same keys that getLastLoginTime and getLastPlayTime2 read, as Longs.
     */
    @JvmStatic fun setLastLoginTime(value: Long) = put("last_login_time", value)
    @JvmStatic fun setLastPlayTime2(value: Long) = put("last_play_time2", value)
    @JvmStatic fun setLastPopupTime(value: Long) = put("last_popup_time", value)
    @JvmStatic fun setLastRecentLastSmId(id: String, value: String) = put("last_recent_last_sm_id_" + id, value)
    @JvmStatic fun setLastSelectedCount(value: Int) = put("last_selected_count", value)
    @JvmStatic fun setLastSendRoomId(value: String) = put("last_send_room_id", value)
    @JvmStatic fun setLevelBadge(value: Int) = put("level_badge", value)
    /**
     * This stores one duration per id under "page_stay_time_" plus the id; getPageStayTime reads
     * it back.
     */
    @JvmStatic fun setPageStayTime(id: String, value: Long) = put("page_stay_time_" + id, value)
    @JvmStatic fun setPartyTabStayDuration(id: String, value: Long) = put("party_tab_stay_duration_" + id, value)
    @JvmStatic fun setPinned(value: Boolean) = put("pinned", value)
    /**
     * This is the counter getPostGuideCount reads; it is stored as an Int.
     */
    @JvmStatic fun setPostGuideCount(value: Int) = put("post_guide_count", value)
    @JvmStatic fun setProCloudDescShown(value: Boolean) = put("pro_cloud_desc_shown", value)
    @JvmStatic fun setPushEnabled(value: Boolean) = put("push_enabled", value)
    @JvmStatic fun setPushTipCloseTime(value: Long) = put("push_tip_close_time", value)
    @JvmStatic fun setReadRecentSmId(id: String, value: String) = put("read_recent_sm_id_" + id, value)
    @JvmStatic fun setRobotReplyRecord(value: String) = put("robot_reply_record", value)
    @JvmStatic fun setShopMineReadTime(value: Long) = put("shop_mine_read_time", value)
    /** The coin balances the shop last read (its bank store). */
    @JvmStatic fun getShopUserGold(): Long = long("shop_user_gold")
    /**
     * The gold and silver balances are separate Long keys, and each reads 0 until set.
     */
    @JvmStatic fun setShopUserGold(value: Long) = put("shop_user_gold", value)
    @JvmStatic fun getShopUserSilver(): Long = long("shop_user_silver")
    @JvmStatic fun setShopUserSilver(value: Long) = put("shop_user_silver", value)
    @JvmStatic fun setShowBaggageRedDot(value: Boolean) = put("show_baggage_red_dot", value)
    @JvmStatic fun setShowIntimateChat(value: String) = put("show_intimate_chat", value)
    @JvmStatic fun setTabPosition(value: Int) = put("tab_position", value)
    @JvmStatic fun setUserBirthdayMillis(value: Long) = put("user_birthday_millis", value)
    @JvmStatic fun setUserLevel(value: Int) = put("user_level", value)
    @JvmStatic fun setUserSessionId(value: String) = put("user_session_id", value)
    @JvmStatic fun setVideoEnabled(value: Boolean) = put("video_enabled", value)
    @JvmStatic fun setVideoModeOpened(value: Boolean) = put("video_mode_opened", value)
    @JvmStatic fun setVolumeLevel(value: Int) = put("volume_level", value)
    /**
     * "hide_announcements" is a separate key from the "announcement_hidden" that
     * isAnnouncementHidden reads.
     */
    @JvmStatic fun shouldHideAnnouncements(): Boolean = bool("hide_announcements")
    /**
     * This reads the "show_baggage_red_dot" key that setShowBaggageRedDot writes, and it is false
     * until first set.
     */
    @JvmStatic fun shouldShowBaggageRedDot(): Boolean = bool("show_baggage_red_dot")
    @JvmStatic fun shouldSkipCountDown(): Boolean = bool("skip_count_down")
}
