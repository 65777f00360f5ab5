/*
 * Holds the signed-in account's settings, flags, counters and timestamps, keeping nearly all of
 * them in an MMKV store opened per user and a few in AppPrefs. Most properties are MmkvProperty
 * delegates whose store is mmkvInstance. reloadMmkv opens the store named after currentUserId, or
 * after a default user when there is no id. It runs once when the object is created and again on
 * each assignment to currentUserId, so changing the id points the delegates and the keyed helpers
 * at that user's file. userModel and adsPropsMap parse their JSON text once and then answer from
 * memory, while the keyed helpers append an id to a fixed key prefix, skip writes when no store is
 * open, and return a fallback or null on reads.
 */
package app.session

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Parcelable
import app.prefs.AppPrefs
import app.prefs.BasePreference
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.lorrenia.quasato.core.store.MMKVHelper
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.user.model.UserModel

/**
 * As a Kotlin object there is one instance per process. Its property initializers, and so the
 * delegates below, are created in declaration order on first access, and the init block at the end
 * then opens the store. A setting declared with MmkvProperty belongs to whatever store
 * MmkvProperty.mmkv() returns, and that follows the current user id.
 */
object LoginAccount {
    /**
     * Handed to MmkvProperty with '' as its default, so the token lives in the store reloadMmkv
     * opened for the current user rather than in AppPrefs.
     */
    var oauthToken: String by MmkvProperty("oauthToken", "")

    var oauthSecret: String by MmkvProperty("oauthSecret", "")

    /**
     * Prefix for the per-user MMKV name built in reloadMmkv: a user id of 42 opens the store named
     * user_42.
     */
    private val keyPrefix = "user_"

    /**
     * Used by reloadMmkv when currentUserId is null or blank, which gives the store name
     * user_default_user. Settings written while no id is set land in that store and are not seen
     * once a real id is assigned.
     */
    private val defaultUserId = "default_user"

    var userCreateOn: Long by MmkvProperty("userCreateOn", 0L)

    /**
     * Guide flags like these start false. Because the store is chosen by user id, each new id
     * reads them as false until something stores true for it.
     */
    var hasShowTrendGuide: Boolean by MmkvProperty("key_show_trend_guide", false)

    var hasShowOldUserGuide: Boolean by MmkvProperty("key_show_old_user_guide", false)

    var hasShowPhotoTabGuide: Boolean by MmkvProperty("key_show_photo_tab_guide", false)

    var hasPlayDetailButtonClick: Boolean by MmkvProperty("key_click_play_detail_gift_button", false)

    var hasPlayDetailGiftGuide: Boolean by MmkvProperty("key_show_play_detail_gift_guide", false)

    /**
     * Starts at 5 rather than 0 for a user with nothing stored, unlike the nearby counts.
     */
    var forceOutMessageCount: Int by MmkvProperty("force_out_message_count", 5)

    var giftGuideTime: Long by MmkvProperty("key_gift_guide_show_time", 0L)

    var giftGuideCount: Int by MmkvProperty("key_gift_guide_show_count", 0)

    var playDetailShareBubbleTipCount: Int by MmkvProperty("key_play_detail_share_tip_count", 0)

    var playDetailShareBubbleTipTime: Long by MmkvProperty("key_play_detail_share_tip_time", 0L)

    /**
     * Reads true until false is stored for this user; the play-detail variant on the next setting
     * starts true as well.
     */
    var isNeedShowShareDot: Boolean by MmkvProperty("key_show_share_dialog_dot", true)

    var isNeedShowPlayDetailShareDot: Boolean by MmkvProperty("key_show_play_detail_share_dot", true)

    var accountType: Int by MmkvProperty("account_type", 0)

    /**
     * Defaults to -1L, while most timestamps here default to 0L, so a check for "never written"
     * must compare with -1 rather than 0.
     */
    var registerDeviceTime: Long by MmkvProperty("register_device_time", -1L)

    /**
     * 上次小米推送成功注册的时间
     */
    var miTokenRegisteredTime: Long by MmkvProperty("mi_push_last_success_time", 0L)

    /**
     * 是否是通过 DeepLink 唤起登录的用户
     */
    var isDeepLinkLoginUser: Boolean by MmkvProperty("deep_link_login_user", false)

    /**
     * Like most timestamps here, this starts at 0L. A check of the form now minus this value
     * against a one-day interval then passes for a user with nothing stored, because now − 0 is
     * the whole clock value.
     */
    var userLastShowCheckInDialogTime: Long by MmkvProperty("user_last_show_check_in_dialog_time", 0L)

    var userLastEnterCheckInActTime: Long by MmkvProperty("user_last_enter_check_in_act_time", 0L)

    var userLastCheckInTime: Long by MmkvProperty("user_last_check_in_time", 0L)

    var userLastShowVerifyDialogTime: Long by MmkvProperty("user_last_show_verify_dialog_time", 0L)

    var userVerifyCount: Int by MmkvProperty("user_verify_count", 0)

    var userShowPurchaseVipDialog: Boolean by MmkvProperty("user_show_purchase_vip_dialog", false)

    var userShowLevelUpDialog: Boolean by MmkvProperty("user_show_level_up_dialog", false)

    var userLastShowLevelUpTime: Long by MmkvProperty("user_last_show_level_up_time", 0L)

    var userShowVipPromotionCount: Int by MmkvProperty("user_show_promotion_count", 0)

    var isNeedShowLangSelector: Boolean by MmkvProperty("user_show_lang_selector", false)

    var lastCloseFamilyGuideTime: Long by MmkvProperty("lastCloseFamilyGuideTime", 0L)

    var sloganLastTime: Long by MmkvProperty("slogan_last_time", 0L)

    /**
     * 最近选择的imageids
     */
    var recentTempImageIds: String by MmkvProperty("recentTempImageId", "[]")

    var isNeedShowMyVocalDots: Boolean by MmkvProperty("key_show_my_vocal_dots", false)

    /**
     * Starts as the JSON object text '{}', so a caller parsing it gets an empty map for a user
     * with nothing stored; the '[]' defaults elsewhere do the same for lists.
     */
    var pushShowTimes: String by MmkvProperty("push_show_times", "{}")

    /**
     * 最后一次弹起拉家族引导时间
     */
    var lastPullFamilyGuideTime: Long by MmkvProperty("last_pull_family_guide_time", 0L)

    /**
     * 提示拉家族引导次数
     */
    var joinFamilyGuideShowTimes: Int by MmkvProperty("join_family_guide_show_times", 0)

    /**
     * 上次显示家族邀请引导的时间
     */
    var lastShowJoinFamilyGuideTime: Long by MmkvProperty("last_show_join_family_guide_time", 0L)

    var chatRelationshipEarns: String by MmkvProperty("chat_relation_ship_earns", "")

    var chatRelationshipTaskView: Int by MmkvProperty("chat_relation_ship_task_view", 0)

    var needUploadListen: Boolean by MmkvProperty("needUploadListen", false)

    var lastShowKtvGuideTime: Long by MmkvProperty("last_show_ktv_guide_time", 0L)

    /**
     * 这里存储的是冷却时间
     */
    var lastKtvGuideCooldownTime: Int by MmkvProperty("last_ktv_guide_cooldown_time", 120)

    /**
     * Key of the one album setting kept through AppPrefs.PrefDelegate rather than MmkvProperty;
     * the movie URLs below go to the per-user MMKV store.
     */
    private const val ALBUM_PHOTO_NUM_KEY = "key_album_photos_num"

    /**
     * Read and written through AppPrefs, so this setting is not in the store that reloadMmkv
     * swaps.
     */
    var albumPhotoNum: Int by AppPrefs.PrefDelegate(ALBUM_PHOTO_NUM_KEY, 0)

    var albumMovieUrl: String by MmkvProperty("key_album_movie_url", "")

    var albumMovieSmallUrl: String by MmkvProperty("key_album_movie_small_url", "")

    var abTestConfig: String by MmkvProperty("ab_test_config", "")

    /**
     * 是否可以跳转到我的家族频道
     */
    var canJumpToFamilyTab: Boolean by MmkvProperty("jump_to_family_tab", false)

    var firstLaunchTab: String by MmkvProperty("user_first_launch_tab", "")

    /**
     * 家族相册引导已经显示过
     */
    var familyAlbumGuideHasShow: Boolean by MmkvProperty("faimly_album_guide_has_show", false)

    /** Photos whose upload failed are sent once more by the backup route. */
    var useBackupImageUpload: Boolean by MmkvProperty("use_backup_image_upload", false)

    var lastSessionStayLevelOneTab: String by MmkvProperty("user_last_session_stay_level_one_tab", "")

    var lastSessionStayLevelTwoTab: String by MmkvProperty("user_last_session_stay_level_two_tab", "")

    var isShared: Boolean by MmkvProperty("user_is_shared", false)

    var isImOfficial: Boolean by MmkvProperty("is_im_official", false)

    /**
     * Raw JSON behind userModel. Only userModel reads or writes it: the getter parses it once and
     * the setter rewrites it on each assignment.
     */
    private var userJson: String by MmkvProperty("key_user_info_json", "")

    var fromVipChargeFirstGoParty: Boolean by MmkvProperty("charge_first_go_party", true)

    var fromVipChargeFirstGoLive: Boolean by MmkvProperty("charge_first_go_live", true)

    var lastPushTurnDialogTime: Long by MmkvProperty("last_push_turn_dialog_time", 0L)

    var pushTurnDialogCount: Int by MmkvProperty("push_turn_dialog_count", 0)

    var lastPushTurnTipTime: Long by MmkvProperty("last_push_turn_tip_time", 0L)

    var pushTurnTipCount: Int by MmkvProperty("push_turn_tip_count", 0)

    var pushTurnTipCloseTime: Long by MmkvProperty("push_turn_close_time", 0L)

    var hasClickFamilyTitleRedDot: Boolean by MmkvProperty("has_click_family_title_red", false)

    var lastFamilyGuideDialogShowTime: Long by MmkvProperty("last_family_guide_dialog_show_time", 0L)

    /**
     * Defaults to -1, so a stored job id of 0 can be told apart from nothing stored.
     */
    var lastFailedJobId: Int by MmkvProperty("last_job_id", -1)

    var countryOfLoc: String by MmkvProperty("country_of_loc", "")

    /**
     * 是否可以修改用户注册国家
     */
    var canChangeCountry: Boolean by MmkvProperty("change_country", true)

    var countryCode: String by MmkvProperty("country_code", "")

    var horseInfoData: String by MmkvProperty("horse_info_data", "")

    var horseUserData: String by MmkvProperty("horse_user_data", "")

    /**
     * 个人页动画数据
     */
    var profileAnimInfoData: String by MmkvProperty("profile_anim_info_data", "")

    var liveCount: Int by MmkvProperty("liveCount", 0)

    var gpsGuideCount: Int by MmkvProperty("gps_guide_count", 0)

    var gpsLastShowTime: Long by MmkvProperty("gps_last_show", 0L)

    var rewardGuideAfterLoginShowTime: Long by MmkvProperty("rewardGuideAfterLoginShowTime", 0L)

    var rewardGuideAfterLoginInviteShowTimes: Long by MmkvProperty("rewardGuideAfterLoginInviteShowTimes", 0L)

    var rewardGuideAfterLoginCurrentPosition: Int by MmkvProperty("rewardGuideAfterLoginCurrentPosition", 0)

    var rewardGuideAfterLogintTodayShowTimes: Int by MmkvProperty("rewardGuideAfterLogintodayShowTimes", 0)

    var profileRankLastNum: Int by MmkvProperty("key_profile_rank_last_num", 0)

    /**
     * 亲密关系/守护 是否点击过
     */
    var hasClickIntimacyItem: Boolean by MmkvProperty("key_has_click_intimacy", false)

    /**
     * 最后一进入每日任务界面时间
     */
    var lastEnterDailyTask: Long by MmkvProperty("last_enter_daily_task", 0L)

    /**
     * The default is the clock time when the delegate was built, taken once as the object
     * initializes. A user with nothing stored reads that initialization time on every access, not
     * the current time.
     */
    var profileRankNumLastRequestTime: Long by MmkvProperty("profile_rank_num_last_request_time", System.currentTimeMillis())

    /**
     * Same rule as the setting above: with nothing stored, each of these party refresh times reads
     * the moment the object was created, so an elapsed-time check counts from object creation.
     */
    var partyRefreshHotTime: Long by MmkvProperty("party_refresh_hot_time", System.currentTimeMillis())

    var partyRefreshMultiGuestTime: Long by MmkvProperty("party_refresh_multi_guest_time", System.currentTimeMillis())

    var partyRefreshCollabTime: Long by MmkvProperty("party_refresh_collab_time", System.currentTimeMillis())

    var partyRefreshQueueTime: Long by MmkvProperty("party_refresh_queue_time", System.currentTimeMillis())

    var partyRefreshFriendTime: Long by MmkvProperty("party_refresh_friend_time", System.currentTimeMillis())

    var lastShowTopicBannerTime: Long by MmkvProperty("last_show_topic_banner_time", 0L)

    var categoryStatus: Boolean by MmkvProperty("key_category_status", false)

    /**
     * Starts at 2 for a user with nothing stored.
     */
    var trendDefaultTabId: Int by MmkvProperty("trend_tab_index", 2)

    var trendLangOpen: Boolean by MmkvProperty("trend_lang_open", false)

    /** The language of the trend feed's tabs ("" for the device's). */
    var trendLanguage: String by MmkvProperty("trend_language", "")

    var needShowNuxLangPage: Boolean by MmkvProperty("nux_language_open", false)

    var isEighteenPlusSwitchVisible: Boolean by MmkvProperty("eighteen_plus_content_visible", false)

    var isNvUser: Boolean by MmkvProperty("user_is_nv", false)

    var isShowExhibitTip: Boolean by MmkvProperty("is_show_exhibit_tip", true)

    /**
     * 支持边听边下载
     */
    var supportDownloading: Boolean by MmkvProperty("support_downloading", false)

    /**
     * 支持视频下载
     */
    var supportDownloadVideo: Boolean by MmkvProperty("support_download_video", false)

    /**
     * 自己是否隐藏 访客信息
     */
    var isVisidtorHide: Boolean by MmkvProperty("isVisitorHide", false)

    /**
     * 自己是否隐藏 关注用户信息
     */
    var isFollowerHide: Boolean by MmkvProperty("isFollowerHide", false)

    var isOnlineInvisible: Boolean by MmkvProperty("is_online_invisible ", false)

    /**
     * 推送 设置开关
     */
    var showNotificationSettingItem: Boolean by MmkvProperty("setting_notification_item", false)

    /**
     * Starts at 2, while momentSortType below starts at 1 and momentProfileSortType at 0; these
     * plain numbers are the initial choices for a fresh user.
     */
    var autoPlayType: Int by MmkvProperty("auto_play_type", 2)

    /**
     * 动态 排序模式
     */
    var momentSortType: Int by MmkvProperty("moment_sort_type", 1)

    /**
     * 私人动态 排序模式
     */
    var momentProfileSortType: Int by MmkvProperty("moment_sort_profile_type", 0)

    var hasShowFollowLoginGuide: Boolean by MmkvProperty("key_show_follow_login_guide", false)

    /**
     * 用户，内容语言是否跟随App
     */
    var contentLanguageEqApp: Boolean by MmkvProperty("app_language_mode", true)

    /**
     * 趋势 CardType
     */
    var feedCardType: Int by MmkvProperty("feed_card_type", 0)

    var contentConfigJson: String by MmkvProperty("key_content_config_json", "")

    var trendPopularShowAdultNotifyCount: Int by MmkvProperty("trend_popular_show_adult_notify_count", 0)

    var trendPopularShowAdultNotifyStamp: Long by MmkvProperty("trend_popular_show_adult_notify_stamp", 0L)

    /**
     * 启动MainActivity次数
     */
    var startMainActivityCount: Long by MmkvProperty("key_start_main_activity_count", 0L)

    var latestAtUserList: String by MmkvProperty("key_latest_at_user_list", "")

    var isShowVocalFeature: Boolean by MmkvProperty("show_sing_vocal_entry", false)

    var defaultProvinceCode: String by MmkvProperty("default_province_code", "")

    var provinceCode: String by MmkvProperty("province_code", "")

    var familyProvinceName: String by MmkvProperty("family_province_name", "")

    var familyCountryName: String by MmkvProperty("family_country_name", "")

    var defaultFamilyProvinceName: String by MmkvProperty("default_family_province_name", "")

    var lastCheckInTime: Long by MmkvProperty("lastCheckInTime", 0L)

    /**
     * 是否需要判断用户新手签到后是否需要折叠
     */
    var isNeedFoldCheckInCard: Boolean by MmkvProperty("isNeedFoldCheckInCard", true)

    /**
     * Kept through AppPrefs.PrefDelegate, like otherAutoRefresh on the next setting, instead of
     * the per-user MMKV store that the surrounding check-in settings use.
     */
    var isShowCheckInDialog: Boolean by AppPrefs.PrefDelegate("isShowCheckInDialog", false)

    var otherAutoRefresh: Boolean by AppPrefs.PrefDelegate("otherAutoRefresh", false)

    /**
     * Starts as '[]', so before anything is written the stored text parses as an empty JSON array;
     * the family list on the next setting starts the same way.
     */
    var inProvinceList: String by MmkvProperty("in_province_list", "[]")

    var familyInProvinceList: String by MmkvProperty("family_in_province_list", "[]")

    var lastGroupNotification: String by MmkvProperty("lastGroupNotification", "")

    /** Whether a group's enter button was shown to its owner once. */
    var enterButtonShown: Boolean by MmkvProperty("group_enter_button_shown", false)

    /** The families (ids, comma-separated) whose group chat offers the family's greeting text. */
    var familyChatTextFamilies: String by MmkvProperty("family_chat_text_families", "")

    /**
     * Returns the same stored text as lastGroupNotification, in function form for callers that use
     * a call.
     */
    fun getReadFamilyNotification(): String = lastGroupNotification

    fun hasEnterButtonShown(): Boolean = enterButtonShown

    /**
     * Splits the stored text on commas, with no trimming, and compares each piece exactly. With
     * '12,34' stored, '34' is found; with '12, 34' stored, the second piece is ' 34' and '34' is
     * not found.
     */
    fun isFamilyChatTextEnabled(familyId: String): Boolean = familyId in familyChatTextFamilies.split(',')

    var singMode: Int by MmkvProperty("sing_mode", 0)

    var isOpenPushNotification: Boolean by MmkvProperty("is_open_push_notification", false)

    var isOpenNewCoverNotify: Boolean by MmkvProperty("is_open_new_cover_notify", false)

    var isOpenOnlineNotify: Boolean by MmkvProperty("is_open_online_notify", false)

    var isOpenIntiveNotify: Boolean by MmkvProperty("is_open_intive_notify", false)

    var isOpenPopularNotify: Boolean by MmkvProperty("is_open_popular_notify", false)

    var isOpenLiveNotificationAnchorFollow: Boolean by MmkvProperty("is_open_live_notification_0", false)

    var isOpenLiveNotificationAnchorInterest: Boolean by MmkvProperty("is_open_live_notification_1", false)

    var isOpenLiveNotificationAnchorRcmd: Boolean by MmkvProperty("is_open_live_notification_2", false)

    var isOpenNightNotAt: Boolean by MmkvProperty("is_open_night_not_at", false)

    var lastRegisterRewardGuideShowTime: Long by MmkvProperty("last_register_reward_guide_show_time", 0L)

    var isPlayerFloatingWindowDefaultOpen: Boolean by MmkvProperty("is_player_floating_window_default_open", false)

    var enableExplore: Boolean by MmkvProperty("is_explore_open", false)

    var hasSayHiGuideShowed: Boolean by MmkvProperty("has_say_hi_guide_show", false)

    var floatViewExpandGuide: Long by MmkvProperty("float_view_expand_guide", 0L)

    /**
     * 家族动态排序模式
     */
    var familyMomentSortMode: Int by MmkvProperty("family_moment_sort_mode", -1)

    /**
     * Read by getMomentDefaultSort when familyMomentSortMode is still -1 and the feed is the
     * user's own family; familyMomentDefaultOther serves the other case.
     */
    var familyMomentDefaultSelf: Int by MmkvProperty("family_feed_default_self", 0)

    var familyMomentDefaultOther: Int by MmkvProperty("family_feed_default_other", 0)

    /**
     * 钱包任务
     */
    var purseMissionRegister: Int by MmkvProperty("purse_mission_register", 0)

    var purseRegisterTime: Long by MmkvProperty("purse_mission_register_time", 0L)

    var purseMissionPush: Int by MmkvProperty("purse_mission_push", 0)

    var purseMissionSing: Int by MmkvProperty("purse_mission_sing", 0)

    var purseMissionWatch: Int by MmkvProperty("purse_mission_watch", 0)

    var purseMissionShare: Int by MmkvProperty("purse_mission_share", 0)

    var purseMissionListen1: Long by MmkvProperty("purse_mission_listen_1", 0L)

    var purseMissionListen3: Long by MmkvProperty("purse_mission_listen_3", 0L)

    var purseMissionListen10: Long by MmkvProperty("purse_mission_listen_10", 0L)

    var purseMissionListen20: Long by MmkvProperty("purse_mission_listen_20", 0L)

    var purseMissionLevelUp3: Int by MmkvProperty("purse_mission_level_up_3", 0)

    var purseMissionLevelUp10: Int by MmkvProperty("purse_mission_level_up_10", 0)

    var purseMissionLevelUp20: Int by MmkvProperty("purse_mission_level_up_20", 0)

    var purseMissionKtv: Int by MmkvProperty("purse_mission_ktv", 0)

    var purseMissionComment: Int by MmkvProperty("purse_mission_comment", 0)

    var purseMissionInviteLastRefreshTime: Long by MmkvProperty("purse_mission_invite_last_refresh_time", 0L)

    /**
     * key 带上当天日期
     */
    var purseMissionListenDuration: String by MmkvProperty("purse_mission_listen_duration_" +
            DateFormatter.format(System.currentTimeMillis(), DateFormatType.YYYYMMDD), "")

    /**
     * The listen-duration setting just above gets its date suffix once, when the object
     * initializes, so its key keeps naming that day for the life of the process. This flag's key
     * is fixed.
     */
    var purseMissionPushTaskClicked: Boolean by MmkvProperty("purse_mission_push_task_clicked", false)

    var gatewayToken: String by MmkvProperty("gateway_token", "")

    var isShowVipTrial: Boolean by MmkvProperty("show_vip_trial_page", false)

    /** How many times the main screen was created for this user. */
    var mainLaunchCount: Int by MmkvProperty("main_launch_count", 0)

    var shouldShowFamilyPrivilege: Boolean by MmkvProperty("is_show_family_privilege", true)

    var canSetProfileAnim: Boolean by MmkvProperty("can_set_profile_anim", false)

    var isSelfShowProfileAnim: Boolean by MmkvProperty("is_self_show_profile_anim", false)

    var isOtherShowProfileAnim: Boolean by MmkvProperty("is_other_show_profile_anim", false)

    var isDebugImUseSelf: Int by MmkvProperty("is_debug_im_use_self", -1)

    var isImUseSMSdk: Boolean by MmkvProperty("is_im_use_sm_sdk", true)

    /**
     * ktv 是否显示guide
     */
    var isShowVipSongKtvGuide: Boolean by MmkvProperty("is_show_vip_song_ktv_guide", false)

    /**
     * 是否把融云的IM 数据迁移到自己的IMSDK
     */
    var isIMRongDBMigrated: Boolean by MmkvProperty("is_im_rong_db_migrated", false)

    var verIMRongDBMigrated: Int by MmkvProperty("ver_im_rong_db_migrated", 0)

    var countIMRongDBMigrated: Int by MmkvProperty("count_im_rong_db_migrated", 0)

    var canSetProfileVideo: Boolean by MmkvProperty("can_set_profile_video", false)

    var isSelfShowProfileVideo: Boolean by MmkvProperty("is_self_show_profile_video", false)

    var isOtherShowProfileVideo: Boolean by MmkvProperty("is_other_show_profile_video", false)

    var lastUserRankCloseFamilyRecommend: Long by MmkvProperty("last_user_rank_close_family_recommend", 0L)

    var lastListenTime: Long by MmkvProperty("lastListenTime", 0L)

    var userEmail: String by MmkvProperty("userEmail", "")

    var isAccountNeedActive: Boolean by MmkvProperty("isAccountNeedActive", false)

    var isFeedbackNeedGuide: Boolean by MmkvProperty("isFeedbackNeedGuide", true)

    /**
     * 今日总的收听时长
     */
    var todayAllListenTime: Int by MmkvProperty("todayAllListenTime", 0)

    /**
     * 今日是否已汇报过收听时长
     */
    var isTodayReportListenTime: Boolean by MmkvProperty("isTodayReportListenTime", false)

    /**
     * Ktv房 多人单麦 是否展开歌词
     */
    var ktvMultiVoiceSingLyricUnfold: Boolean by MmkvProperty("ktv_multi_voice_sing_lyric_unfold", true)

    /**
     * Ktv房 多人转盘 是否标记了不再提示
     */
    var ktvMultiTurntableJoinNeverConfirm: Boolean by MmkvProperty("ktv_multi_turntable_join_never_confirm", false)

    var recordScoreGradeLimit: String by MmkvProperty("recorder_score_grade_limit", "")

    var recordDurationLimit: String by MmkvProperty("recorder_duration_time_limit", "")

    /**
     * 用户充值回来的渠道
     */
    var userRechargeChannel: String by MmkvProperty("user_recharge_channel", "")

    /**
     * 聊天快捷消息选项开关
     */
    var shortcutMessageEnable: Boolean by MmkvProperty("shortcut_message_enable", false)

    /**
     * 添加熟人邀请短信模版
     */
    var lastInviteText: String by MmkvProperty("last_invite_text", "")

    /**
     * 添加熟人邀请短信家族成员备选状态
     */
    var lastInviteFamilyStatus: Boolean by MmkvProperty("lastInviteFamilyStatus", true)

    /**
     * 添加熟人邀请短信粉丝备选状态
     */
    var lastInviteFansStatus: Boolean by MmkvProperty("lastInviteFansStatus", false)

    var userFirstEnterRecordPreview: Boolean by MmkvProperty("new_user_first_enter_post", true)

    var userFirstPostRecord: Boolean by MmkvProperty("new_user_first_click_post", true)

    var userHasCheckFisrtPostReward: Boolean by MmkvProperty("new_user_first_click_post", false)

    /**
     * vip过期提示，上次弹框显示时间
     */
    var lastShowVipExpireTip: Long by MmkvProperty("show_vip_expire_last_time", 0L)

    /**
     * 屏蔽预加载歌词
     */
    var disPreloadLyric: Boolean by MmkvProperty("disable_preload_lyric", false)

    var recordDefaultMode: String by MmkvProperty("record_default_mode", "")

    var lastTopShareTipShow: Long by MmkvProperty("lastTopShareTipShow", 0L)

    var firstTopShareTipShow: Long by MmkvProperty("lastTopShareTipShow", 0L)

    /**
     * 录歌分享引导
     */
    var lastShowRecordShareGuideTime: Long by MmkvProperty("last_show_record_guide_time", 0L)

    var lastShowVideoShareGuideTime: Long by MmkvProperty("last_show_video_guide_time", 0L)

    var lastShowImageShareGuideTime: Long by MmkvProperty("last_show_image_guide_time", 0L)

    /**
     * 今天录音弹窗显示次数
     */
    var todayShowRecordGuideCount: Int by MmkvProperty("today_show_record_guide_count", 0)

    var totalShowTweetShareGuideCount: Int by MmkvProperty("total_show_tweet_share_guide_count", 0)

    var lastMaxTweetShareGuideCountTime: Long by MmkvProperty("last_tweet_share_guide_max_count_time", 0L)

    var lastSayHelloShowTime: Long by MmkvProperty("lastSayHelloShowTime", 0L)

    var weakSayHelloShowTimes: Int by MmkvProperty("weakSayHelloShowTimes", 0)

    var isShowNewSingPostBtn: Boolean by MmkvProperty("show_new_sing_post", true)

    var isShowGroupLineCreateEntry: Boolean by MmkvProperty("show_group_line_create", false)

    var isInVisibleVideoTab: Boolean by MmkvProperty("show_song_detail_video", false)

    var showAccountSecurity: Boolean by MmkvProperty("show_account_security", true)

    var showSetPassword: Boolean by MmkvProperty("show_set_password", true)

    var showPlayDetailRecommendPartyLive: Boolean by MmkvProperty("show_play_detail_recommend_party_live", false)

    var hasShowFamilyNewUserDialog: Boolean by MmkvProperty("has_show_family_new_user_dialog", false)

    var hasShowCreateFamilyDialog: Boolean by MmkvProperty("has_show_create_family_dialog", false)

    /**
     * 家族任务新用户引导
     */
    var hasShowFamilyTaskNewUserDialog: Boolean by MmkvProperty("has_show_family_task_new_user_dialog", false)

    /**
     * 底部tab缓存
     */
    var mainTabList: String by MmkvProperty("footer_tab_list_821", "")

    /**
     * 主tab分组第一启动标识
     */
    var mainTabGroupByFirstStartTab: String by MmkvProperty("main_tab_group_list", "")

    var showStrangerMessageUnreadNumber: Boolean by MmkvProperty("show_stranger_message_unread_number", true)

    var showStrangerRecallMessageUnreadNumber: Boolean by MmkvProperty("show_broadcaster_call_message_unread_number", true)

    var hasInitImRelationship: Boolean by MmkvProperty("has_init_im_relationship", false)

    var hasInitImReplayRelationship: Boolean by MmkvProperty("has_init_im_replay_relationship", false)

    var lastShowIxtaTroTime: Long by MmkvProperty("last_show_prize_wheel_time", 0L)

    var recentShowIxtaTroDialogGuideTime: String by MmkvProperty("recent_show_prize_wheel_dialog_guide_time", "[]")

    var hadLoadSelectCountry: Boolean by MmkvProperty("had_load_select_country", false)

    var hadSelectCountry: Boolean by MmkvProperty("had_select_country", false)

    /**
     * 首次注册选择语言国家
     */
    var nuxSelectCountryList: String by MmkvProperty("nux_select_country_list", "")

    var lastTopicGroupDotShowTime: String by MmkvProperty("last_topic_group_dot_show_time", "[]")

    var hadShowHookGuide1: Boolean by MmkvProperty("had_show_hook_guide1", false)

    var hadShowHookGuide2: Boolean by MmkvProperty("had_show_hook_guide2", false)

    var hadShowHookGuide4: Boolean by MmkvProperty("had_show_hook_guide4", false)

    /**
     * 充值展示弹框
     */
    var lastRechargeDialogShowTime: Long by MmkvProperty("last_recharge_show_time", 0L)

    var lastRechargeDialogShowWeek: Int by MmkvProperty("last_recharge_show_week", 0)

    var rechargeDialogShowCountThisWeek: Int by MmkvProperty("recharge_show_count_this_week", 0)

    var infoGuideAfterApplyFamilyLastShowTime: Long by MmkvProperty("info_guide_after_apply_family_last_show_time", 0L)

    var infoGuideAfterApplyFamilyShowTimes: Int by MmkvProperty("info_guide_after_apply_family_show_times", 0)

    var songPlayerAudioEffectType: Int by MmkvProperty("song_player_audio_effect_type", 0)

    var songPlayerFirstInto: Boolean by MmkvProperty("song_player_first_into", true)

    /**
     * 歌单提示相关
     */
    var playlistAddListDot: Boolean by MmkvProperty("user_playlist_add_dot", false)

    var playlistPlayDetailDot: Boolean by MmkvProperty("user_playlist_play_detail_dot", false)

    var playlistShareDot: Boolean by MmkvProperty("user_playlist_share_dot", false)

    /**
     * 是否需要展示歌单专题角标
     */
    var isShowPlaylistLabelBadge: Boolean by MmkvProperty("play_list_label_badge", true)

    /**
     * 个性化私聊消息列表
     */
    var chatQuestionsCustom: String by MmkvProperty("chat_questions_custom", "[]")

    var useSmUploadAsBak: Boolean by MmkvProperty("use_sm_upload_as_bak", false)

    var tweetUseSmUploadAsBak: Boolean by MmkvProperty("tweet_use_sm_upload_as_bak", false)

    var imUseSmUploadAsBak: Boolean by MmkvProperty("im_use_sm_upload_as_bak", false)

    var imageUseSmUploadAsBak: Boolean by MmkvProperty("img_use_sm_upload_as_bak", false)

    var supportYoutubePublish: Boolean by MmkvProperty("is_support_youtube_publish", false)

    /**
     * 亲密值分享相关
     * true时 表示有新通知 未查看
     */
    var intimacyNotice: Boolean by MmkvProperty("intimacy_notice", false)

    var lastShowIntimacyNoticeTime: Long by MmkvProperty("last_show_intimacy_notice_time", 0L)

    var hasNewApplyJoinFamily: Boolean by MmkvProperty("is_has_new_apply_join_family", false)

    /**
     * Raw JSON behind adsPropsMap, which parses it once as a string-to-string map and rewrites it
     * on assignment.
     */
    private var adsUserPropsJson: String by MmkvProperty("key_ads_user_props_json", "")

    /**
     * 显示引导房卡弹窗，记录上次显示时间
     */
    var lastShowRoomCardTime: Long by MmkvProperty("last_show_room_card_time", 0L)

    /**
     * 用于统计今日显示房卡弹窗次数
     */
    var toadyShowRoomCardCount: Int by MmkvProperty("show_room_card_count", 0)

    var toadyShowRoomCardMaxCount: Int by MmkvProperty("show_room_card_max_count", 0)

    /**
     * 进入主页停留的时间
     */
    var stayMainPageTime: Int by MmkvProperty("stay_main_page_time", 0)

    var showRoomCardInterval: Long by MmkvProperty("show_room_card_interval", 0L)

    /**
     * 保存 当前拉房卡的间隔次数
     */
    var crtShowRoomCardInterval: Int by MmkvProperty("crt_show_room_card_interval", 0)

    /**
     * 最小、最大间隔
     */
    var showRoomCardMinInterval: Long by MmkvProperty("show_room_card_min_interval", 0L)

    var showRoomCardMaxInterval: Long by MmkvProperty("show_room_card_max_interval", 0L)

    var isTeenagerGuideDialogShow: Boolean by MmkvProperty("is_teenager_guide_dialog_show", false)

    var isFacebookFriendDialogShow: Boolean by MmkvProperty("facebook_friend_dialog_show1", false)

    var isFirstMessageCar: Boolean by MmkvProperty("is_first_message_car", true)

    var isShowPublishDialog: Boolean by MmkvProperty("is_show_publish_dialog", false)

    var showMessageCarTime: Long by MmkvProperty("show_message_car_time", 0L)

    /**
     * Another AppPrefs.PrefDelegate setting. reChargeHistoryUrl, seatItemList and
     * currentActivityHashCode below are kept the same way rather than through MmkvProperty.
     */
    var publishNoMorePromptTodayTime: Long by AppPrefs.PrefDelegate("publish_no_more_prompt_today_time", 0L)

    /**
     * 资料填写引导，显示的次数和时间
     */
    var showFillProfileTime: Long by MmkvProperty("key_show_fill_profile_time", 0L)

    var showFillProfileNum: Int by MmkvProperty("key_show_fill_profile_num", 0)

    var showFillProfileLikeNum: Int by MmkvProperty("key_show_fill_profile_like_num", 0)

    /**
     * 声鉴卡，不满意，记录本日上次点击时间
     */
    var voiceCardNopeTime: Long by MmkvProperty("key_voice_card_nope_time", 0L)

    var voiceCardNopeNum: Int by MmkvProperty("key_voice_card_nope_num", 0)

    var reChargeHistoryUrl: String by AppPrefs.PrefDelegate("recharge_history_url", "")

    var seatItemList: String by AppPrefs.PrefDelegate("seat_item_list", "")

    var currentActivityHashCode: String by AppPrefs.PrefDelegate("current_activity_hash_code", "")

    var isShowGrabMicLabelFlag: Boolean by MmkvProperty("key_show_grab_mic_label", true)

    var lastPracticeShareTime: Long by MmkvProperty("key_last_practice_share_time", 0L)

    /**
     * 是否是第一次进入练歌房
     */
    var isFirstEntryPracticeRoom: Boolean by MmkvProperty("key_is_first_entry_practice_room", true)

    var showOnceKey: String by MmkvProperty("showOnceKey", "")

    var lastGameRoomRecordTime: Long by MmkvProperty("last_game_room_enter_time", 0L)

    /**
     * 最近一次进入的小游戏房间id
     */
    var lastGameRoomId: Long by MmkvProperty("last_game_room_id", 0L)

    /**
     * 上次私信页面不可见的时间戳
     */
    var lastChatPageInvisibleTime: Long by MmkvProperty("last_chat_page_invisible_time", 0L)

    var isSupportTopic: Boolean by MmkvProperty("is_support_topic", true)

    /**
     * 自动回复屏蔽用户的名单列表
     */
    var robotIgnoreIdList: String by MmkvProperty("robot_ignore_id_list", "{}")

    var isShowedPaperPlaneGuide: Boolean by MmkvProperty("is_showed_paper_plane_guide", false)

    var homeStyleSwitch: Boolean by MmkvProperty("key_home_style_switch", false)

    var isShowDebrisGuide: Boolean by MmkvProperty("key_show_debris_guide", true)

    var isShowDebrisPageToast: Boolean by MmkvProperty("key_show_debris_page_toast", true)

    /**
     * 是否点击过主聊天tab页切换
     */
    var isClickSwitchMainChatTab: Boolean by MmkvProperty("is_click_switch_main_chat_tab", false)

    var isToFollowFromShareRecord: Boolean by MmkvProperty("to_follow_from_share_record", false)

    var noDisturbSettingTipSentUserList: String by MmkvProperty("no_disturb_setting_tip_sent_user_list", "[]")

    var hasShowPartySquareFeedFrgGuide: Boolean by MmkvProperty("has_show_party_square_feed_frg_guide", false)

    var isDownloadGameOnMobileNet: Boolean by MmkvProperty("download_game_on_mobile_network", false)

    /**
     * 定时任务的会话列表
     */
    var haveTimerConversationIdList: String by MmkvProperty("have_timer_conversation_id_list", "[]")

    var contactsGuideCancelCountByUser: Int by MmkvProperty("contacts_guide_cancel_count_byuser", 0)

    var contactsGuideShowTime: Long by MmkvProperty("contacts_guide_show_time", 0L)

    /**
     * 每天任务引导显示次数
     */
    var dailyTaskPopGuideCount: Long by MmkvProperty("daily_task_pop_guide_count", 0L)

    /**
     * 搜索带动态标签红点控制
     */
    var searchMomentNeedDot: Boolean by MmkvProperty("search_moment_need_dot", true)

    /**
     * 搜索带合唱标签红点控制
     */
    var searchDuetNeedDot: Boolean by MmkvProperty("search_duet_need_dot", true)

    var singBubbleVersion: Int by MmkvProperty("sing_bubble_version", 0)

    var isFirstShowFriendShipInvitationDialog: Boolean by MmkvProperty("is_first_show_friend_ship_invitation_dialog", true)

    var isFirstShowFriendShipAcceptDialog: Boolean by MmkvProperty("is_first_show_friend_ship_accept_dialog", true)

    /**
     * 关系通知
     */
    var isShowFriendShipGuideTop: Boolean by MmkvProperty("is_first_show_friend_ship_guide_top", true)

    var isShowFriendShipLoveSpaceGuide: Boolean by MmkvProperty("is_first_show_friend_ship_love_space_guide", true)

    var isNotRemindCallStoneDialog: Boolean by MmkvProperty("leo_stone_get_remind", false)

    var isShowRoomExpRedGuide: Boolean by MmkvProperty("is_show_room_exp_red_guide", true)

    /**
     * 按当前用户 id 打开对应的 MMKV，没有用户时使用默认用户
     */
    fun reloadMmkv() {
        // Locks on the class object so two reloads run one at a time. Each reload reads the id and
        // assigns mmkvInstance without another reload interleaving.
        synchronized(LoginAccount::class.java) {
            var userId = currentUserId
            // isNullOrBlank covers both a missing id and an id of spaces only: an id of '   '
            // opens user_default_user, not 'user_   '.
            if (userId.isNullOrBlank()) {
                userId = defaultUserId
            }
            // The template joins prefix and id, so 'user_' and '42' give user_42. The returned
            // instance replaces mmkvInstance, which MmkvProperty and the keyed helpers read.
            mmkvInstance = MMKVHelper.getMmkv("$keyPrefix$userId")
        }
    }

    /**
     * In-memory copy of the parsed user. userModelLoaded is kept separately because null is itself
     * a result (no JSON stored, or a failed parse) that is cached and not parsed again.
     */
    private var userModelCache: UserModel? = null
    private var userModelLoaded = false
    /**
     * Same pairing for adsPropsMap. reloadMmkv leaves all four of these fields as they are when
     * the user changes.
     */
    private var adsPropsMapCache: Map<String, String>? = null
    private var adsPropsMapLoaded = false

    /**
     * 只解析一次，之后返回缓存
     */
    var adsPropsMap: Map<String, String>?
        get() {
            // The flag is set before parsing, so even when the text is empty or the parse throws,
            // later reads return the cached null without parsing again until the setter runs.
            if (adsPropsMapLoaded) {
                return adsPropsMapCache
            } else {
                adsPropsMapLoaded = true
            }

            // Empty text gives null without calling Gson. Otherwise the anonymous TypeToken
            // subclass carries the full Map<String, String> type to Gson, which a plain class
            // literal cannot do because of type erasure. A malformed value is printed with
            // printStackTrace and cached as null.
            adsPropsMapCache = try {
                val json = adsUserPropsJson
                if (json.isEmpty())
                    null
                else
                    Gsons.defaultGson().fromJson<Map<String, String>>(
                        json,
                        object : TypeToken<Map<String, String>>() {}
                            .type
                    )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return adsPropsMapCache
        }
        set(value) {
            // Cache and flag are updated before serializing, so readers see the new map even if
            // toJson throws and nothing is written. A null map is stored as '', which a fresh
            // parse turns back into null.
            try {
                adsPropsMapCache = value
                adsPropsMapLoaded = true

                val json = value?.let { Gsons.defaultGson().toJson(it) }
                adsUserPropsJson = json ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Null until the init block calls reloadMmkv. It is declared above that block so its null
     * initializer runs first and does not replace the store after it is opened.
     */
    private var mmkvInstance: MMKV? = null

    /**
     * Kept in AppPrefs under key_current_user_id, outside the per-user store, because its value
     * decides which store is opened.
     */
    var currentUserId: String?
        get() {
            return AppPrefs.prefs.getString("key_current_user_id", null)
        }
        @SuppressLint("ApplySharedPref")
        set(value) {
            // The id is written before reloadMmkv so the reload reads the new value. Assigning
            // null or a blank id switches to the default user's store.
            AppPrefs.prefs.putString("key_current_user_id", value)
            reloadMmkv()
        }

    /**
     * 只解析一次，之后返回缓存
     */
    var userModel: UserModel?
        get() {
            // Same once-only parsing as adsPropsMap, with Gson mapping the text to UserModel
            // directly. Empty text or a parse error leaves null cached until the setter assigns.
            if (userModelLoaded) {
                return userModelCache
            } else {
                userModelLoaded = true
            }

            userModelCache = try {
                val json = userJson
                if (json.isEmpty())
                    null
                else
                    Gsons.defaultGson().fromJson(json, UserModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return userModelCache
        }
        set(value) {
            // Assigning null stores '', so on the next process start the getter finds empty text
            // and returns null.
            try {
                userModelCache = value
                userModelLoaded = true

                val json = value?.let { Gsons.defaultGson().toJson(it) }
                userJson = json ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Read-only access to the store reloadMmkv opened, null before that. Each keyed helper below
     * goes through it, so its keys belong to the current user's file.
     */
    val mmkv: MMKV?
        get() = mmkvInstance

    /**
     * The key is the prefix plus the given id, so id 42 reads last_recent_last_sm_id_42. The
     * result is '' when nothing is stored or no store is open.
     */
    fun getLastSmId(userId: String): String {
        return mmkv?.getString("last_recent_last_sm_id_$userId", "") ?: ""
    }

    fun setLastSmId(userId: String, smId: String) {
        mmkv?.putString("last_recent_last_sm_id_$userId", smId)
    }

    /**
     * Returns what MMKV's putLong returns, an editor for chaining, or null when no store is open.
     * The stored key is last_update_time_ plus the caller's key.
     */
    fun putLastUpdateTime(key: String, lastTime: Long): SharedPreferences.Editor? {
        return mmkv?.putLong("last_update_time_$key", lastTime)
    }

    /**
     * Unlike most readers here, this returns null rather than 0L when no store is open, so callers
     * see null for that case and 0L for a key never written.
     */
    fun getLastUpdateTime(key: String): Long? {
        return mmkv?.getLong("last_update_time_$key", 0L)
    }

    /**
     * Falls back to 0L both when nothing is stored for the group and when no store is open, so the
     * two cases look the same to callers.
     */
    fun getLastSendExclusiveGifTime(groupId: String): Long {
        return mmkv?.getLong("last_Send_Exclusive_Gif_$groupId", 0L) ?: 0L
    }

    fun setLastSendExclusiveGifTime(groupId: String, time: Long) {
        mmkv?.putLong("last_Send_Exclusive_Gif_$groupId", time)
    }

    fun getChatNoticeLastSubTitle(noticeKey: String): String {
        return mmkv?.getString("chat_notice_last_sub_title_$noticeKey", "") ?: ""
    }

    fun setChatNoticeLastSubTitle(noticeKey: String, lastContent: String) {
        mmkv?.putString("chat_notice_last_sub_title_$noticeKey", lastContent)
    }

    /**
     * Per-topic stamp kept under last_show_topic_banner_time_ plus the id, separate from the
     * single lastShowTopicBannerTime setting.
     */
    fun getLastShowTopicBannerTime(topicId: String) =
        mmkv?.getLong("last_show_topic_banner_time_$topicId", 0L) ?: 0L

    /**
     * Takes no time argument and stamps the current clock reading.
     */
    fun setLastShowTopicBannerTime(topicId: String) {
        mmkv?.putLong("last_show_topic_banner_time_$topicId", System.currentTimeMillis())
    }

    /**
     * Reads true for a family until clearChatPopShown stores false for it. With no store open it
     * reads false instead.
     */
    fun isChatPopShown(familyId: String): Boolean = mmkv?.getBoolean("is_show_chat_pop_$familyId", true) ?: false

    fun clearChatPopShown(familyId: String) {
        mmkv?.putBoolean("is_show_chat_pop_$familyId", false)
    }

    fun isPostMsgSourceByUser(userId: String): Boolean =
        mmkv?.getBoolean("post_msg_source_by_$userId", false) ?: false
    fun setPostMsgSourceByUser(userId: String, isByUser: Boolean) {
        mmkv?.putBoolean("post_msg_source_by_$userId", isByUser)
    }

    /**
     * Keyed by button type. Once setFamilyButtonClicked runs for a type, this reads true for that
     * type in the current user's store; no method here sets it back to false.
     */
    fun isClickFamilyButton(buttonType: String) = mmkv?.getBoolean("is_click_family_button_$buttonType", false) ?: false
    fun setFamilyButtonClicked(buttonType: String) {
        mmkv?.putBoolean("is_click_family_button_$buttonType", true)
    }

    /**
     * Stores true under has_group_button_show_ plus the key and returns the editor, or null when
     * no store is open.
     */
    fun putGroupButtonShown(key : String) : SharedPreferences.Editor?{
        return mmkv?.putBoolean("has_group_button_show_$key", true)
    }

    /**
     * Passes the class to MMKV's decodeParcelable so it can rebuild the object; the result is null
     * when no store is open.
     */
    fun <T : Parcelable?> getParcelable(key: String, clazz: Class<T>): T? {
        return mmkv?.decodeParcelable(key, clazz)
    }

    /** A setting kept as JSON (a server config), read as [clazz]; null when none is kept. */
    fun <T> getJsonBean(key: String, clazz: Class<T>): T? =
        mmkv?.getString(key, null)?.let { Gsons.get().fromJson(it, clazz) }

    /**
     * Writes through MMKV's encode and passes back its Boolean result.
     */
    fun saveParcelable(key: String, parcelable: Parcelable?): Boolean {
        return mmkv?.encode(key, parcelable) ?: true
    }

    /**
     * With isInFamily true and familyMomentSortMode at its default -1, the result is
     * familyMomentDefaultSelf, which is 0 unless stored. Once the mode is stored as, say, 2, that
     * 2 is returned. With isInFamily false the mode is ignored and familyMomentDefaultOther is
     * returned.
     */
    fun getMomentDefaultSort(isInFamily: Boolean): Int {
        return if(isInFamily){
            return if(familyMomentSortMode == - 1){
                familyMomentDefaultSelf
            }else{
                familyMomentSortMode
            }
        }else{
            familyMomentDefaultOther
        }
    }

    /** Whether the feeds hide the bar of a post being sent (off unless set). */
    fun isPublishBarDisabled(): Boolean = mmkv?.getBoolean("is_publish_bar_disabled", false) ?: false

    /**
     * True only when singMode holds 1. A user with nothing stored has 0 and gets false.
     */
    fun isSingModeDefault(): Boolean {
        return  singMode == 1
    }

    /**
     * 从当前用户对应的 MMKV 读写
     */
    class MmkvProperty<T>(key: String, defValue: T) : BasePreference<T>(key, defValue) {
        /**
         * Returns the field at call time rather than a captured instance. Whenever BasePreference
         * asks, it gets the store reloadMmkv opened most recently, including one opened after the
         * delegate was created.
         */
        override fun mmkv(): MMKV? = LoginAccount.mmkvInstance
    }

    /** The same settings object under the name some callers use. */
    @JvmStatic
    val instance: LoginAccount
        get() = this

    /**
     * Starts as '{}'. The two functions below give it named get and set calls.
     */
    var robotReplyTimeJson: String by MmkvProperty("robot_reply_time_json", "{}")

    @JvmName("getRobotReplyTimeJsonCall") fun getRobotReplyTimeJson(): String = robotReplyTimeJson
    @JvmName("setRobotReplyTimeJsonCall") fun setRobotReplyTimeJson(value: String) { robotReplyTimeJson = value }

    /**
     * Same as setLastShowTopicBannerTime: stamps the current time for that topic.
     */
    fun markTopicBannerShown(topicId: String) = setLastShowTopicBannerTime(topicId)

    /**
     * Accepts any id and applies toString, so 42 and '42' share one key, and a null id becomes the
     * text 'null', keyed last_recent_last_sm_id_null.
     */
    fun getLastReadRecentSmId(targetId: Any?): String = getLastSmId(targetId.toString())

    /**
     * Writes the key that getLastReadRecentSmId reads for the same id text.
     */
    fun setLastReadRecentSmId(targetId: String, smId: String) = setLastSmId(targetId, smId)

    /** When a group chat last had a message from this user, per group. */
    fun setLastGroupMessageTime(groupId: String, time: Long) {
        // Keyed last_group_message_time_ plus the group id in the current user's store; nothing is
        // written when no store is open.
        mmkv?.putLong("last_group_message_time_$groupId", time)
    }

    /** The last preview text of a message type, shown while that type has none. */
    fun saveMessagePreview(type: String, preview: String) {
        mmkv?.putString("message_preview_$type", preview)
    }

    /**
     * Returns the text saveMessagePreview stored for the type, or '' when none was saved or no
     * store is open.
     */
    fun getMessagePreview(type: String): String = mmkv?.getString("message_preview_$type", "") ?: ""

    // The same settings under the names (and call forms) that other callers use.
    var countryCode3: String
        get() = countryCode
        set(value) { countryCode = value }
    /**
     * Each annotated function gets a JVM name ending in Call. Where a property with the matching
     * name exists, as contactsGuideShowTime does for the next function, the plain name would clash
     * with that property's getter.
     */
    @JvmName("getContactsGuideCancelCountCall") fun getContactsGuideCancelCount(): Int = contactsGuideCancelCountByUser
    @JvmName("getContactsGuideShowTimeCall") fun getContactsGuideShowTime(): Long = contactsGuideShowTime
    /**
     * Without the annotation this would clash with countryCode's getter. countryCode3 above and
     * setCountryCode below reach the same stored value.
     */
    @JvmName("getCountryCodeCall") fun getCountryCode(): String = countryCode
    fun playlistShareDot2(): Boolean = playlistShareDot
    /** The language the app runs in (the default locale's), as the locale keys pair it with countryCode. */
    fun getLanguageCode(): String = java.util.Locale.getDefault().language
    @JvmName("getCurrentActivityHashCodeCall") fun getCurrentActivityHashCode(): String = currentActivityHashCode
    /**
     * Java sees getCurrentUserIdCall here, since getCurrentUserId is already the property's getter
     * name; both return the id kept in AppPrefs.
     */
    @JvmName("getCurrentUserIdCall") fun getCurrentUserId(): String? = currentUserId
    /** The signed-in user as last saved, or null. */
    fun getCurrentUser(): UserModel? = userModel
    fun shouldShowVipTrial(): Boolean = isShowVipTrial
    fun getLaunchCount(): Int = mainLaunchCount
    fun setLaunchCount(count: Int) { mainLaunchCount = count }
    @JvmName("getDailyTaskPopGuideCountCall") fun getDailyTaskPopGuideCount(): Long = dailyTaskPopGuideCount
    /**
     * Returns the same stored count as getDailyTaskPopGuideCount.
     */
    @JvmName("getDailyTaskPopGuideCount2Call") fun getDailyTaskPopGuideCount2(): Long = dailyTaskPopGuideCount
    @JvmName("getDefaultProvinceCode2Call") fun getDefaultProvinceCode2(): String = defaultProvinceCode
    @JvmName("getFirstLaunchTab2Call") fun getFirstLaunchTab2(): String = firstLaunchTab
    @JvmName("getGatewayToken2Call") fun getGatewayToken2(): String = gatewayToken
    @JvmName("getHasShowFamilyNewUserDialog2Call") fun getHasShowFamilyNewUserDialog2(): Boolean = hasShowFamilyNewUserDialog
    @JvmName("getImageUseSmUploadAsBak2Call") fun getImageUseSmUploadAsBak2(): Boolean = imageUseSmUploadAsBak
    /**
     * These names differ from the settings they read: the say-hello time comes from
     * lastSayHelloShowTime, and getSayHelloCount reads weakSayHelloShowTimes.
     */
    @JvmName("getLastSayHelloTimeCall") fun getLastSayHelloTime(): Long = lastSayHelloShowTime
    @JvmName("getLastShowIxtaTroTimeCall") fun getLastShowIxtaTroTime(): Long = lastShowIxtaTroTime
    @JvmName("getLastUserRankCloseFamilyRecommendCall") fun getLastUserRankCloseFamilyRecommend(): Long = lastUserRankCloseFamilyRecommend
    @JvmName("getLastUserRankCloseFamilyRecommend2Call") fun getLastUserRankCloseFamilyRecommend2(): Long = lastUserRankCloseFamilyRecommend
    @JvmName("getOauthToken2Call") fun getOauthToken2(): String = oauthToken
    @JvmName("getPlayDetailShareBubbleTipCountCall") fun getPlayDetailShareBubbleTipCount(): Int = playDetailShareBubbleTipCount
    @JvmName("getPlayDetailShareBubbleTipTimeCall") fun getPlayDetailShareBubbleTipTime(): Long = playDetailShareBubbleTipTime
    @JvmName("getPublishNoMorePromptTodayTime2Call") fun getPublishNoMorePromptTodayTime2(): Long = publishNoMorePromptTodayTime
    @JvmName("getReChargeHistoryUrl2Call") fun getReChargeHistoryUrl2(): String = reChargeHistoryUrl
    @JvmName("getRecentShowIxtaTroDialogGuideTimeCall") fun getRecentShowIxtaTroDialogGuideTime(): String = recentShowIxtaTroDialogGuideTime
    @JvmName("getSayHelloCountCall") fun getSayHelloCount(): Int = weakSayHelloShowTimes
    @JvmName("getSeatItemListCall") fun getSeatItemList(): String = seatItemList
    /**
     * The share-guide pair reads two different settings: the count is
     * totalShowTweetShareGuideCount and the time is lastShowVideoShareGuideTime.
     * setShareGuideCount and setShareGuideTime below write those same two.
     */
    @JvmName("getShareGuideCountCall") fun getShareGuideCount(): Int = totalShowTweetShareGuideCount
    @JvmName("getShareGuideTimeCall") fun getShareGuideTime(): Long = lastShowVideoShareGuideTime
    @JvmName("getSingBubbleVersion2Call") fun getSingBubbleVersion2(): Int = singBubbleVersion
    @JvmName("getSloganLastTimeCall") fun getSloganLastTime(): Long = sloganLastTime
    @JvmName("getSupportYoutubePublish2Call") fun getSupportYoutubePublish2(): Boolean = supportYoutubePublish
    @JvmName("getUserRechargeChannel2Call") fun getUserRechargeChannel2(): String = userRechargeChannel
    /**
     * Each var with a 2 suffix has no storage of its own. Its get and set pass through to the
     * named setting, so it and the original always share one stored value.
     */
    var hadLoadSelectCountry2: Boolean
        get() = hadLoadSelectCountry
        set(value) { hadLoadSelectCountry = value }
    var hadSelectCountry2: Boolean
        get() = hadSelectCountry
        set(value) { hadSelectCountry = value }
    fun hasSayHiGuideShowed2(): Boolean = hasSayHiGuideShowed
    var hasShowFamilyTaskNewUserDialog2: Boolean
        get() = hasShowFamilyTaskNewUserDialog
        set(value) { hasShowFamilyTaskNewUserDialog = value }
    fun hasShowPartySquareFeedFrgGuide2(): Boolean = hasShowPartySquareFeedFrgGuide
    @JvmName("isNeedFoldCheckInCard2Call") fun isNeedFoldCheckInCard2(): Boolean = isNeedFoldCheckInCard
    @JvmName("isNeedShowShareDot2Call") fun isNeedShowShareDot2(): Boolean = isNeedShowShareDot
    var isNotRemindCallStoneDialog2: Boolean
        get() = isNotRemindCallStoneDialog
        set(value) { isNotRemindCallStoneDialog = value }
    /**
     * The property and the function here share the name isOnlineInvisible2. A Boolean property
     * starting with is compiles to a JVM getter called isOnlineInvisible2, so the function takes
     * isOnlineInvisible2Call instead. putOnlineInvisible2 below writes the same field.
     */
    var isOnlineInvisible2: Boolean
        get() = isOnlineInvisible
        set(value) { isOnlineInvisible = value }
    @JvmName("isOnlineInvisible2Call") fun isOnlineInvisible2(): Boolean = isOnlineInvisible
    var isVisidtorHide2: Boolean
        get() = isVisidtorHide
        set(value) { isVisidtorHide = value }
    var isFollowerHide2: Boolean
        get() = isFollowerHide
        set(value) { isFollowerHide = value }
    @JvmName("isOtherAutoRefreshCall") fun isOtherAutoRefresh(): Boolean = otherAutoRefresh
    /**
     * Read-only alias; writes go through setFacebookFriendDialogShow. That function's plain JVM
     * name would match the generated setter of isFacebookFriendDialogShow, hence its annotation.
     */
    val isFacebookFriendDialogShow2: Boolean get() = isFacebookFriendDialogShow
    @JvmName("setFacebookFriendDialogShowCall") fun setFacebookFriendDialogShow(show: Boolean) { isFacebookFriendDialogShow = show }
    @JvmName("isShowCheckInDialog2Call") fun isShowCheckInDialog2(): Boolean = isShowCheckInDialog
    @JvmName("isShowFriendShipLoveSpaceGuide2Call") fun isShowFriendShipLoveSpaceGuide2(): Boolean = isShowFriendShipLoveSpaceGuide
    @JvmName("isShowGrabMicLabelFlag2Call") fun isShowGrabMicLabelFlag2(): Boolean = isShowGrabMicLabelFlag
    @JvmName("isShowPlaylistLabelBadge2Call") fun isShowPlaylistLabelBadge2(): Boolean = isShowPlaylistLabelBadge
    @JvmName("isShowPublishDialog2Call") fun isShowPublishDialog2(): Boolean = isShowPublishDialog
    /**
     * Reads hasClickFamilyTitleRedDot, which setTitleRedDotClicked below writes.
     */
    @JvmName("isTitleRedDotClickedCall") fun isTitleRedDotClicked(): Boolean = hasClickFamilyTitleRedDot
    /**
     * isVisitorHidden, setVisitorHidden, putVisitorHide2 and isVisidtorHide2 all reach the one
     * isVisidtorHide setting.
     */
    @JvmName("isVisitorHiddenCall") fun isVisitorHidden(): Boolean = isVisidtorHide
    var lastFailedJobId2: Int
        get() = lastFailedJobId
        set(value) { lastFailedJobId = value }
    var lastFamilyGuideDialogShowTime2: Long
        get() = lastFamilyGuideDialogShowTime
        set(value) { lastFamilyGuideDialogShowTime = value }
    var lastTopicGroupDotShowTime2: String
        get() = lastTopicGroupDotShowTime
        set(value) { lastTopicGroupDotShowTime = value }
    var momentProfileSortType2: Int
        get() = momentProfileSortType
        set(value) { momentProfileSortType = value }
    var homeStyleSwitch2: Boolean
        get() = homeStyleSwitch
        set(value) { homeStyleSwitch = value }
    var canSetProfileAnim2: Boolean
        get() = canSetProfileAnim
        set(value) { canSetProfileAnim = value }
    var canSetProfileVideo2: Boolean
        get() = canSetProfileVideo
        set(value) { canSetProfileVideo = value }
    var selfShowProfileAnim2: Boolean
        get() = isSelfShowProfileAnim
        set(value) { isSelfShowProfileAnim = value }
    var otherShowProfileAnim2: Boolean
        get() = isOtherShowProfileAnim
        set(value) { isOtherShowProfileAnim = value }
    var selfShowProfileVideo2: Boolean
        get() = isSelfShowProfileVideo
        set(value) { isSelfShowProfileVideo = value }
    var otherShowProfileVideo2: Boolean
        get() = isOtherShowProfileVideo
        set(value) { isOtherShowProfileVideo = value }
    var shortcutMessageEnable2: Boolean
        get() = shortcutMessageEnable
        set(value) { shortcutMessageEnable = value }
    var canChangeCountry2: Boolean
        get() = canChangeCountry
        set(value) { canChangeCountry = value }
    var momentSortType2: Int
        get() = momentSortType
        set(value) { momentSortType = value }
    /**
     * Another name for isNeedFoldCheckInCard, alongside isNeedFoldCheckInCard2().
     */
    var needFoldCheckInCard: Boolean
        get() = isNeedFoldCheckInCard
        /**
         * This setter would otherwise compile to setNeedFoldCheckInCard, which is also the JVM
         * setter of isNeedFoldCheckInCard. The getter, getNeedFoldCheckInCard, does not clash and
         * keeps its name.
         */
        @JvmName("setNeedFoldCheckInCardValue") set(value) { isNeedFoldCheckInCard = value }
    var nuxSelectCountryList2: String
        get() = nuxSelectCountryList
        set(value) { nuxSelectCountryList = value }
    /**
     * oauthSecret2 and oauthToken2 pass straight through, so writing the alias changes the
     * credential kept in the current user's store.
     */
    var oauthSecret2: String
        get() = oauthSecret
        set(value) { oauthSecret = value }
    var oauthToken2: String
        get() = oauthToken
        set(value) { oauthToken = value }
    var playlistAddListDot2: Boolean
        get() = playlistAddListDot
        set(value) { playlistAddListDot = value }
    var provinceCode2: String
        get() = provinceCode
        set(value) { provinceCode = value }
    /**
     * Setter-only forms. putFollowerHide2 and setFollowersHidden both write isFollowerHide.
     */
    fun putFollowerHide2(value: Boolean) { isFollowerHide = value }
    fun putOnlineInvisible2(value: Boolean) { isOnlineInvisible = value }
    fun putVisitorHide2(value: Boolean) { isVisidtorHide = value }
    /**
     * saveSeatItems and setSeatItemList both write seatItemList, which is kept through AppPrefs.
     */
    fun saveSeatItems(value: String) { seatItemList = value }
    @JvmName("setAccountNeedActiveCall") fun setAccountNeedActive(value: Boolean) { isAccountNeedActive = value }
    @JvmName("setContactsGuideCancelCountCall") fun setContactsGuideCancelCount(value: Int) { contactsGuideCancelCountByUser = value }
    @JvmName("setContactsGuideShowTimeCall") fun setContactsGuideShowTime(value: Long) { contactsGuideShowTime = value }
    @JvmName("setCountryCodeCall") fun setCountryCode(value: String) { countryCode = value }
    @JvmName("setCountryOfLocCall") fun setCountryOfLoc(value: String) { countryOfLoc = value }
    @JvmName("setCurrentActivityHashCodeCall") fun setCurrentActivityHashCode(value: String) { currentActivityHashCode = value }
    @JvmName("setDailyTaskPopGuideCountCall") fun setDailyTaskPopGuideCount(value: Long) { dailyTaskPopGuideCount = value }
    @JvmName("setDeepLinkLoginUserCall") fun setDeepLinkLoginUser(value: Boolean) { isDeepLinkLoginUser = value }
    @JvmName("setDefaultFamilyProvinceNameCall") fun setDefaultFamilyProvinceName(value: String) { defaultFamilyProvinceName = value }
    @JvmName("setDefaultProvinceCodeCall") fun setDefaultProvinceCode(value: String) { defaultProvinceCode = value }
    @JvmName("setEighteenPlusSwitchVisibleCall") fun setEighteenPlusSwitchVisible(value: Boolean) { isEighteenPlusSwitchVisible = value }
    @JvmName("setFamilyCountryNameCall") fun setFamilyCountryName(value: String) { familyCountryName = value }
    @JvmName("setFamilyInProvinceListCall") fun setFamilyInProvinceList(value: String) { familyInProvinceList = value }
    @JvmName("setFamilyProvinceNameCall") fun setFamilyProvinceName(value: String) { familyProvinceName = value }
    @JvmName("setFirstEntryPracticeRoomCall") fun setFirstEntryPracticeRoom(value: Boolean) { isFirstEntryPracticeRoom = value }
    @JvmName("setFollowersHiddenCall") fun setFollowersHidden(value: Boolean) { isFollowerHide = value }
    @JvmName("setGatewayTokenCall") fun setGatewayToken(value: String) { gatewayToken = value }
    @JvmName("setHadSelectCountryCall") fun setHadSelectCountry(value: Boolean) { hadSelectCountry = value }
    @JvmName("setHasNewApplyJoinFamilyCall") fun setHasNewApplyJoinFamily(value: Boolean) { hasNewApplyJoinFamily = value }
    @JvmName("setHasPlayDetailButtonClickCall") fun setHasPlayDetailButtonClick(value: Boolean) { hasPlayDetailButtonClick = value }
    @JvmName("setHasPlayDetailGiftGuideCall") fun setHasPlayDetailGiftGuide(value: Boolean) { hasPlayDetailGiftGuide = value }
    @JvmName("setHasSayHiGuideShowedCall") fun setHasSayHiGuideShowed(value: Boolean) { hasSayHiGuideShowed = value }
    @JvmName("setHasShowFamilyNewUserDialogCall") fun setHasShowFamilyNewUserDialog(value: Boolean) { hasShowFamilyNewUserDialog = value }
    @JvmName("setHasShowPartySquareFeedFrgGuideCall") fun setHasShowPartySquareFeedFrgGuide(value: Boolean) { hasShowPartySquareFeedFrgGuide = value }
    @JvmName("setInProvinceListCall") fun setInProvinceList(value: String) { inProvinceList = value }
    @JvmName("setLastFailedJobIdCall") fun setLastFailedJobId(value: Int) { lastFailedJobId = value }
    @JvmName("setLastFamilyGuideDialogShowTimeCall") fun setLastFamilyGuideDialogShowTime(value: Long) { lastFamilyGuideDialogShowTime = value }
    @JvmName("setLastShowIxtaTroTimeCall") fun setLastShowIxtaTroTime(value: Long) { lastShowIxtaTroTime = value }
    @JvmName("setLastShowJoinFamilyGuideTimeCall") fun setLastShowJoinFamilyGuideTime(value: Long) { lastShowJoinFamilyGuideTime = value }
    @JvmName("setLastUserRankCloseFamilyRecommendCall") fun setLastUserRankCloseFamilyRecommend(value: Long) { lastUserRankCloseFamilyRecommend = value }
    @JvmName("setMomentProfileSortTypeCall") fun setMomentProfileSortType(value: Int) { momentProfileSortType = value }
    @JvmName("setNeedShowShareDotCall") fun setNeedShowShareDot(value: Boolean) { isNeedShowShareDot = value }
    @JvmName("setNotRemindCallStoneDialogCall") fun setNotRemindCallStoneDialog(value: Boolean) { isNotRemindCallStoneDialog = value }
    @JvmName("setOpenIntiveNotifyCall") fun setOpenIntiveNotify(value: Boolean) { isOpenIntiveNotify = value }
    @JvmName("setOpenLiveNotificationAnchorFollowCall") fun setOpenLiveNotificationAnchorFollow(value: Boolean) { isOpenLiveNotificationAnchorFollow = value }
    @JvmName("setOpenLiveNotificationAnchorInterestCall") fun setOpenLiveNotificationAnchorInterest(value: Boolean) { isOpenLiveNotificationAnchorInterest = value }
    @JvmName("setOpenLiveNotificationAnchorRcmdCall") fun setOpenLiveNotificationAnchorRcmd(value: Boolean) { isOpenLiveNotificationAnchorRcmd = value }
    @JvmName("setOpenNewCoverNotifyCall") fun setOpenNewCoverNotify(value: Boolean) { isOpenNewCoverNotify = value }
    @JvmName("setOpenNightNotAtCall") fun setOpenNightNotAt(value: Boolean) { isOpenNightNotAt = value }
    @JvmName("setOpenOnlineNotifyCall") fun setOpenOnlineNotify(value: Boolean) { isOpenOnlineNotify = value }
    @JvmName("setOpenPopularNotifyCall") fun setOpenPopularNotify(value: Boolean) { isOpenPopularNotify = value }
    @JvmName("setOpenPushNotificationCall") fun setOpenPushNotification(value: Boolean) { isOpenPushNotification = value }
    @JvmName("setOtherAutoRefreshCall") fun setOtherAutoRefresh(value: Boolean) { otherAutoRefresh = value }
    @JvmName("setPlaylistAddListDotCall") fun setPlaylistAddListDot(value: Boolean) { playlistAddListDot = value }
    @JvmName("setProfileRankLastNumCall") fun setProfileRankLastNum(value: Int) { profileRankLastNum = value }
    @JvmName("setProvinceCodeCall") fun setProvinceCode(value: String) { provinceCode = value }
    @JvmName("setPublishNoMorePromptTodayTimeCall") fun setPublishNoMorePromptTodayTime(value: Long) { publishNoMorePromptTodayTime = value }
    @JvmName("setRecentShowIxtaTroDialogGuideTimeCall") fun setRecentShowIxtaTroDialogGuideTime(value: String) { recentShowIxtaTroDialogGuideTime = value }
    @JvmName("setSayHelloCountCall") fun setSayHelloCount(value: Int) { weakSayHelloShowTimes = value }
    @JvmName("setLastSayHelloTimeCall") fun setLastSayHelloTime(value: Long) { lastSayHelloShowTime = value }
    @JvmName("setSeatItemListCall") fun setSeatItemList(value: String) { seatItemList = value }
    @JvmName("setShareGuideCountCall") fun setShareGuideCount(value: Int) { totalShowTweetShareGuideCount = value }
    @JvmName("setShareGuideLimitTimeCall") fun setShareGuideLimitTime(value: Long) { lastMaxTweetShareGuideCountTime = value }
    @JvmName("setShareGuideTimeCall") fun setShareGuideTime(value: Long) { lastShowVideoShareGuideTime = value }
    @JvmName("setShowFriendShipLoveSpaceGuideCall") fun setShowFriendShipLoveSpaceGuide(value: Boolean) { isShowFriendShipLoveSpaceGuide = value }
    @JvmName("setShowGrabMicLabelFlagCall") fun setShowGrabMicLabelFlag(value: Boolean) { isShowGrabMicLabelFlag = value }
    @JvmName("setShowPlaylistLabelBadgeCall") fun setShowPlaylistLabelBadge(value: Boolean) { isShowPlaylistLabelBadge = value }
    @JvmName("setShowPublishDialogCall") fun setShowPublishDialog(value: Boolean) { isShowPublishDialog = value }
    @JvmName("setShowStrangerMessageUnreadNumberCall") fun setShowStrangerMessageUnreadNumber(value: Boolean) { showStrangerMessageUnreadNumber = value }
    @JvmName("setSloganLastTimeCall") fun setSloganLastTime(value: Long) { sloganLastTime = value }
    @JvmName("setTitleRedDotClickedCall") fun setTitleRedDotClicked(value: Boolean) { hasClickFamilyTitleRedDot = value }
    /**
     * Goes through the userModel setter, so the in-memory cache and the stored JSON change
     * together.
     */
    @JvmName("setUserModelCall") fun setUserModel(value: UserModel?) { userModel = value }
    @JvmName("setVisitorHiddenCall") fun setVisitorHidden(value: Boolean) { isVisidtorHide = value }
    var shouldShowFamilyPrivilege2: Boolean
        get() = shouldShowFamilyPrivilege
        set(value) { shouldShowFamilyPrivilege = value }
    var showPlayDetailRecommendPartyLive2: Boolean
        get() = showPlayDetailRecommendPartyLive
        set(value) { showPlayDetailRecommendPartyLive = value }
    /**
     * Last alias; the init block follows all property initializers.
     */
    var userCreateOn2: Long
        get() = userCreateOn
        set(value) { userCreateOn = value }

    /**
     * Placed after every property declaration because object initializers run top to bottom. By
     * this point mmkvInstance's null initializer and the cache fields have run, so the store
     * opened here is not overwritten. The call reads currentUserId from AppPrefs.prefs, so the
     * first access to this object already depends on AppPrefs.
     */
    init {
        reloadMmkv()
    }
}
