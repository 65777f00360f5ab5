package config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App

/** The app's settings and build facts; the build's version is the one the application gave at start. */
object AppConfig {
    /** The running application's store, looked up on each read (App.INSTANCE is the first application the process had). */
    private val prefs: SharedPreferences
        get() = (Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context)
            .getSharedPreferences("app_config", Context.MODE_PRIVATE)

    /** The server environment the build talks to: "prod" for the production channels, else "dev". */
    @JvmStatic
    fun getServerEnv(): String = if (appinfo.AppConfig.channel == appinfo.BuildChannel.DEV) "dev" else "prod"

    @JvmStatic
    fun getVersionCode(): Int = appinfo.AppConfig.versionCode

    @JvmStatic
    fun getVersionName(): String = appinfo.AppConfig.versionName

    /** Whether this user's room audio is dumped for upload: the party square's setting (GiftSettings' aes_dump_user). */
    @JvmStatic
    fun isEnabled(): Boolean = com.lorrenia.quasato.online.utils.GiftSettings.isEnabled()

    /** Whether the server's switch [key] is on (off unless it says so). */
    @JvmStatic
    fun isEnabled(key: String): Boolean = AppSettings.getObject(key, Boolean::class.java) ?: false

    /** The lowest star level whose avatar pendant a gift banner shows (the server's setting; every level when it gives none). */
    @JvmStatic
    fun getPendantMinStar(): Int = AppSettings.getObject("pendant_min_star", Int::class.java) ?: 0

    /** Whether a game page swaps its pages at once (commitNow) rather than queued: the server's switch "commit_now". */
    @JvmStatic
    fun isCommitNowEnabled(): Boolean = isEnabled("commit_now")

    /** The build's version name, as the web bridge's feedback subject names it. */
    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    /** The sing language the user picked last (the language picker marks it). */
    @JvmStatic
    fun getCurrentLanguageCode(): String = app.prefs.AppPrefs.getPrimaryLanguageCode()

    /** Whether this is a debug build (the application says at start). */
    @JvmStatic
    fun isDebug(): Boolean = appinfo.AppConfig.isDebug

    /** The community guidelines page that the report page links to. */
    @JvmStatic
    fun getPolicyUrl(): String = DownloadConfig.getGuidelineUrl()

    /** Whether a user is signed in. */
    @JvmStatic
    fun isLoggedIn(): Boolean = com.lorrenia.quasato.user.UserManager.isLogin()

    /** Whether the user has an account of their own (the task reward popup's tap). */
    @JvmStatic
    fun hasAccount(): Boolean = com.lorrenia.quasato.user.UserManager.hasAccount()

    /** Whether the signed-in user is a tourist (guest). */
    @JvmStatic
    fun isTourist(): Boolean = com.lorrenia.quasato.user.UserManager.isTourist()

    /** Whether the signed-in user holds a real account, not a tourist one. */
    @JvmStatic
    fun isAuthorized(): Boolean = com.lorrenia.quasato.user.UserManager.isRealLogined()

    /** Replaces the version name the build gave (the developer screen's setting). */
    @JvmStatic
    fun setVersionName(versionName: String) {
        val info = appinfo.AppConfig
        info.init(info.appName, info.isDebug, info.channel, versionName, info.versionCode)
    }

    /** The deep link last opened from the developer screen. */
    @JvmStatic
    var lastDeepLink: String
        get() = prefs.getString("last_deep_link", "") ?: ""
        set(value) = prefs.edit().putString("last_deep_link", value).apply()

    /** Whether a screen keeps its saved state (off: a recreated main screen builds its pages anew). */
    @JvmStatic
    fun shouldKeepInstanceState(): Boolean = prefs.getBoolean("keep_instance_state", false)

    /** Whether new users are asked about 18+ content (the server's setting then decides the box). */
    @JvmStatic
    fun isEighteenPlusEnabled(): Boolean = prefs.getBoolean("eighteen_plus_enabled", true)

    /** Whether the live prepare page still shows its protocol guide (once only). */
    @JvmStatic
    fun shouldShowProtocolGuide(): Boolean = prefs.getBoolean("live_protocol_guide", true)

    @JvmStatic
    fun setShouldShowProtocolGuide(show: Boolean) = prefs.edit().putBoolean("live_protocol_guide", show).apply()

    /** The live's audio mode, as the live's prepare data gives it. */
    @JvmStatic
    fun getAudioMode(): Int = prefs.getInt("live_audio_mode", 0)

    @JvmStatic
    fun setAudioMode(mode: Int) = prefs.edit().putInt("live_audio_mode", mode).apply()

    /** Whether a live card's error counts down before the feed moves on, and for how many seconds. */
    @JvmStatic
    fun isExitCountDownEnabled(): Boolean = prefs.getBoolean("exit_count_down_enabled", false)

    @JvmStatic
    fun exitCountDownSeconds(): Long = prefs.getLong("exit_count_down_seconds", 0L)

    /** When a sing home entry's red point (by the entry's key) was last seen, and the entry last tapped (ms). */
    @JvmStatic
    fun markRedPointShown(key: String, time: Long) = prefs.edit().putLong("entry_red_shown_$key", time).apply()

    @JvmStatic
    fun getLastShownTime(key: String): Long = prefs.getLong("entry_red_shown_$key", 0L)

    @JvmStatic
    fun markClicked(key: String, time: Long) = prefs.edit().putLong("entry_clicked_$key", time).apply()

    /** Whether the post composer offers its sing tab, first of its mode tabs. */
    @JvmStatic
    fun isSingTabEnabled(): Boolean = prefs.getBoolean("sing_tab_enabled", false)

    /** Whether the app runs as the party (rooms) edition: search then keeps to rooms and their songs. */
    @JvmStatic
    fun isPartyMode(): Boolean = prefs.getBoolean("party_mode", false)

    /** The live card shows the room's status flag (a developer switch, off by default). */
    @JvmStatic
    fun isRoomStatusFlagEnabled(): Boolean = prefs.getBoolean("room_status_flag", false)

    /** The game rooms' Unity games are on (the server's setting; on until it says otherwise). */
    @JvmStatic
    fun isUnityGameEnabled(): Boolean = prefs.getBoolean("unity_game_enabled", true)

    /** The test builds' switch for the Unity games. */
    @JvmStatic
    fun isUnityGameTestEnabled(): Boolean = prefs.getBoolean("unity_game_test_enabled", false)

    /** Whether a tap on another user's chat line picks the line (to answer it) instead of opening the profile. */
    @JvmStatic
    fun isChatInteractionEnabled(): Boolean = prefs.getBoolean("chat_interaction_enabled", false)

    /** Whether a post's comment panel offers its row of quick emojis (off unless set on). */
    fun isQuickEmojiEnabled(): Boolean = prefs.getBoolean("quick_emoji_enabled", false)

    /** Whether a room's menu bar shows its report button (off unless set on). */
    @JvmStatic
    fun isMenuReportEnabled(): Boolean = prefs.getBoolean("menu_report_enabled", false)

    /** Set once the user has switched a party room's mode. */
    fun setRoomModeSwitched(switched: Boolean) = prefs.edit().putBoolean("room_mode_switched", switched).apply()

    /** This settings object, as the recording settings read it. */
    @JvmField
    val settings: AppConfig = this

    /** The update time of the family control button [key] when the user last opened it; 0 when never opened. */
    @JvmStatic
    fun getReadTime(key: String): Long = prefs.getLong("read_time_$key", 0L)

    @JvmStatic
    fun saveReadTime(key: String, time: Long) = prefs.edit().putLong("read_time_$key", time).apply()

    /** Ear back (hearing oneself while singing) with a wired headset: the user's choice, else on by default. */
    fun hasWiredEarBackSetting(): Boolean = prefs.contains("ear_back_flag")
    fun isWiredEarBackFlag(): Boolean = prefs.getBoolean("ear_back_flag", true)
    fun isWiredEarBackDefault(): Boolean = true
    fun setEarBackFlag(on: Boolean) = prefs.edit().putBoolean("ear_back_flag", on).apply()
    fun setEarBackSetByUser(byUser: Boolean) = prefs.edit().putBoolean("ear_back_set_by_user", byUser).apply()

    /** Whether a Pro promotion popup has been seen (the new user discount popup clears it as it opens). */
    @JvmStatic
    fun setPromotionShown(shown: Boolean) = prefs.edit().putBoolean("promotion_shown", shown).apply()

    /** Ear back through a headset that is not wired (the special ear back): the user's choice, else off. */
    fun hasNoneHeadsetEarBackSetting(): Boolean = prefs.contains("special_ear_back_flag")
    fun isNoneHeadsetEarBackFlag(): Boolean = prefs.getBoolean("special_ear_back_flag", false)
    fun isNoneHeadsetEarBackDefault(): Boolean = false
    fun setSpecialEarBackFlag(on: Boolean) = prefs.edit().putBoolean("special_ear_back_flag", on).apply()
    fun setSpecialEarBackSetByUser(byUser: Boolean) = prefs.edit().putBoolean("special_ear_back_set_by_user", byUser).apply()

    /** The parameters saved for an audio effect, as JSON, by the effect's key; the alternate set is kept apart. */
    @JvmStatic
    fun getEffectParameterJson(effectKey: String): String? = prefs.getString("effect_parameter_$effectKey", null)

    @JvmStatic
    fun setEffectParameterJson(effectKey: String, json: String?) = prefs.edit().putString("effect_parameter_$effectKey", json).apply()

    @JvmStatic
    fun getAlternateEffectParameterJson(effectKey: String): String? = prefs.getString("alternate_effect_parameter_$effectKey", null)

    @JvmStatic
    fun setAlternateEffectParameterJson(effectKey: String, json: String?) = prefs.edit().putString("alternate_effect_parameter_$effectKey", json).apply()

    /** The e-mail accounts signed in on this device, as the JSON list LoginEmailManager keeps. */
    @JvmStatic
    var loginEmailHistory: String
        get() = prefs.getString("login_email_history", "") ?: ""
        set(value) = prefs.edit().putString("login_email_history", value).apply()

    /**
     * The login page's channels as the server's JSON lists of method names ("google", "email",
     * ...): the top and bottom rows when logging in and when registering, and the hidden ones.
     */
    fun loginTopChannels(): String = prefs.getString("login_top_channels", "") ?: ""
    fun loginBottomChannels(): String = prefs.getString("login_bottom_channels", "") ?: ""
    fun registerTopChannels(): String = prefs.getString("register_top_channels", "") ?: ""
    fun registerBottomChannels(): String = prefs.getString("register_bottom_channels", "") ?: ""
    fun hiddenChannels(): String = prefs.getString("hidden_channels", "") ?: ""

    /** The login type of the last login (1 facebook ... 4 email ... 11 huawei), 0 before any. */
    fun lastAccountType(): Int = prefs.getInt("last_account_type", 0)
    fun setLastAccountType(type: Int) = prefs.edit().putInt("last_account_type", type).apply()
    fun getLastLoginType(): Int = lastAccountType()

    /** Server switches for the login page's channels and tags (off until the server turns them on). */
    fun isVkLoginEnabled(): Boolean = prefs.getBoolean("vk_login_enabled", false)
    fun isLineLoginEnabled(): Boolean = prefs.getBoolean("line_login_enabled", false)
    fun isKakaoLoginEnabled(): Boolean = prefs.getBoolean("kakao_login_enabled", false)
    /** Keeps the login switches of the server's config answer (the splash asks for it). */
    fun keepLoginSwitches(config: com.lorrenia.quasato.general.bean.ConfigBean) = prefs.edit()
        .putString("live_emoji_auth", config.liveEmojiAuth?.let { com.google.gson.Gson().toJson(it) })
        .putBoolean("vk_login_enabled", config.isSupportVkLogin).putBoolean("line_login_enabled", config.isSupportLineLogin)
        .putBoolean("kakao_login_enabled", config.isSupportKakaoLogin).apply()
    /** The live room's emoji rights (the config answer's live_emoji_auth) as JSON; null before any answer. */
    fun getLiveEmojiAuthConfig(): String? = prefs.getString("live_emoji_auth", null)
    /** Server switch for the reward purse's tasks (off until the server turns it on). */
    fun isGooglePurseEnabled(): Boolean = prefs.getBoolean("google_purse_enabled", false)
    /** Server switch for the duet invitations that use a Pro member's privilege (off until the server turns it on). */
    @JvmStatic
    fun isProInviteEnabled(): Boolean = prefs.getBoolean("pro_invite_enabled", false)
    /** Server switch for the follow button on the stagger feed's cards (on until the server turns it off). */
    fun isImageBgmEnabled(): Boolean = prefs.getBoolean("image_bgm_enabled", false)
    /** Server switch: a post whose check failed may still go after the user confirms (off until the server turns it on). */
    fun isPublishConfirmEnabled(): Boolean = prefs.getBoolean("publish_confirm_enabled", false)

    fun isFollowEnabled(): Boolean = prefs.getBoolean("stagger_follow_enabled", true)
    /** Server switches: the user's country is not shown, or is fixed by the server (the settings hide its row). */
    fun isCountryHidden(): Boolean = prefs.getBoolean("country_hidden", false)
    fun isCountryFixed(): Boolean = prefs.getBoolean("country_fixed", false)
    /** Server switches: the song request pages are not offered in the user's region or the build's channel. */
    fun isRestrictedRegion(): Boolean = prefs.getBoolean("restricted_region", false)
    fun isRestrictedChannel(): Boolean = prefs.getBoolean("restricted_channel", false)
    /** Whether this build is the app's alternate edition (its singer verification site is another). */
    fun isAlternateFlavor(): Boolean = prefs.getBoolean("alternate_flavor", false)
    /** Server switch for the resident notification that recommends a recording. */
    fun isRecommendNotificationEnabled(): Boolean = prefs.getBoolean("recommend_notification_enabled", false)
    /** How long a feed card stays on screen before it is logged as seen. */
    @JvmStatic
    fun getShowLogDelayMillis(): Long = prefs.getLong("show_log_delay", 1000L)
    fun isEmailOnlyLoginTagHidden(): Boolean = prefs.getBoolean("email_only_login_tag_hidden", false)
    fun isPhoneOnlyLoginTagHidden(): Boolean = prefs.getBoolean("phone_only_login_tag_hidden", false)
    /** The value the live room's tip names (the server's setting; 0 until it gives one). */
    @JvmStatic
    fun getLiveTipValue(): Int = prefs.getInt("live_tip_value", 0)

    /** The build's channel, which the gateway takes as its environment. */
    @JvmStatic
    fun getAppChannel(): String = appinfo.AppConfig.channel.name

    /** The host of the app's share pages: the server's setting, else the app's web pages' address. */
    @JvmStatic
    fun getShareHost(): String = prefs.getString("share_host", null) ?: DownloadConfig.getBaseUrl()

    /** These settings, as the share and invite pages read them. */
    @JvmStatic
    fun getConfig(): AppConfig = this

    /** The page the app is downloaded from, which invites link to (the server's setting). */
    val downloadUrl: String get() = prefs.getString("download_url", "") ?: ""

    /** Where the app downloads its resources from (the settings' value). */
    @JvmStatic
    fun getDownloadBaseUrl(): String = prefs.getString("download_base_url", "") ?: ""

    /** Whether the beauty filter [id] is newer than the version last kept for it on this device. */
    @JvmStatic
    fun isFilterNew(id: Int, version: Int): Boolean = prefs.getInt("filter_version_$id", -1) < version

    /** Keeps [version] as the last seen version of the beauty filter [id]. */
    @JvmStatic
    fun saveFilterVersion(id: Int, version: Int) = prefs.edit().putInt("filter_version_$id", version).apply()

    /** Debug builds log their connections. */
    @JvmStatic
    fun isLogEnabled(): Boolean = appinfo.AppConfig.isDebug

    /** The app's id on its servers (the settings' value). */
    @JvmStatic
    fun getAppId(): Int = prefs.getInt("app_id", 0)

    /** Seconds without an RTC action after which the room goes back to KAX (the developer screen's setting). */
    @JvmStatic
    fun getIdleRtcToKaxTime(): Int = prefs.getInt("idle_rtc_to_kax_time", 0)

    /** Keeps the user's last checked voice range (a VoiceRangeCheckLocalData as JSON). */
    fun saveVoiceRangeData(json: String?) = prefs.edit().putString("voice_range_data", json).apply()

    /** Whether the tone setting page's guide was done (confirmed, or the voice range checked from it). */
    @JvmStatic
    fun isToneGuideShown(): Boolean = prefs.getBoolean("tone_guide_shown", false)

    @JvmStatic
    fun setToneGuideShown(shown: Boolean) = prefs.edit().putBoolean("tone_guide_shown", shown).apply()

    /** Whether the super audio effect's guide (the panel's question mark) has shown once. */
    fun isSuperAudioEffectGuideShown(): Boolean = prefs.getBoolean("super_audio_effect_guide_shown", false)

    fun setSuperAudioEffectGuideShown(shown: Boolean) = prefs.edit().putBoolean("super_audio_effect_guide_shown", shown).apply()

    /** Whether the heartbeat chorus's pick guide was shown (it shows once). */
    @JvmStatic
    var isPickGuideShown: Boolean
        get() = prefs.getBoolean("heartbeat_pick_guide_shown", false)
        set(shown) = prefs.edit().putBoolean("heartbeat_pick_guide_shown", shown).apply()

    /** Whether the heartbeat chorus match page's guide was shown (it shows by itself once). */
    @JvmStatic
    var isGuideShown: Boolean
        get() = prefs.getBoolean("heartbeat_guide_shown", false)
        set(shown) = prefs.edit().putBoolean("heartbeat_guide_shown", shown).apply()

    /** Whether the heartbeat chorus match page was opened once. */
    @JvmStatic
    var isStartPageShown: Boolean
        get() = prefs.getBoolean("heartbeat_start_page_shown", false)
        set(shown) = prefs.edit().putBoolean("heartbeat_start_page_shown", shown).apply()

    /** Whether the heartbeat chorus match's first tap offered the playlist instead (it does once). */
    @JvmStatic
    var isPayConfirmed: Boolean
        get() = prefs.getBoolean("heartbeat_pay_confirmed", false)
        set(shown) = prefs.edit().putBoolean("heartbeat_pay_confirmed", shown).apply()

    @JvmStatic
    fun setIdleRtcToKaxTime(seconds: Int) = prefs.edit().putInt("idle_rtc_to_kax_time", seconds).apply()

    /** Whether playback asks for the audio focus (the developer screen's setting). */
    @JvmStatic
    fun isAudioFocusEnabled(): Boolean = prefs.getBoolean("audio_focus_enabled", false)

    @JvmStatic
    fun setAudioFocusEnabled(enabled: Boolean) = prefs.edit().putBoolean("audio_focus_enabled", enabled).apply()

    /** The backup API domains the server sent (a list of BackupDomainBean as JSON), "" when none. */
    @JvmStatic
    fun getBackupDomainJson(): String = prefs.getString("backup_domain_json", "") ?: ""

    @JvmStatic
    fun setBackupDomainJson(json: String) = prefs.edit().putString("backup_domain_json", json).apply()

    /** The ids of the gifts whose new-gift dot was already shown, as a JSON array. */
    @JvmStatic
    fun loadGiftRedShownIds(): String = prefs.getString("gift_red_shown_ids", "[]") ?: "[]"

    @JvmStatic
    fun saveGiftRedShownIds(json: String) = prefs.edit().putString("gift_red_shown_ids", json).apply()

    /** Whether duets take gifts (a duet invite's gift tips show): the server's setting, off unless it says so. */
    @JvmStatic
    fun isChorusGiftEnabled(): Boolean = AppSettings.getObject("chorus_gift_enabled", Boolean::class.java) ?: false

    /** The server's settings as kept on this device (the same store as [AppSettings]). */
    @JvmStatic
    val appSettings: AppSettings get() = AppSettings

    /** The settings the server sends down, as kept on this device. */
    /** The quiet hours the server set (a JSON list of start and end seconds of the day), kept by [app.prefs.AppPrefs]. */
    @JvmStatic
    fun getNightNoDisturbingTimes(): String? = app.prefs.AppPrefs.getNightNoDisturbingTimes()

    /** When the last push message arrived (ms). */
    @JvmStatic
    fun setLastPushTime(time: Long) = prefs.edit().putLong("last_push_time", time).apply()

    object AppSettings {
        /** Whether the five star score's first-time guide was shown already (then the score shows at once). */
        @JvmStatic
        fun isShowGuide(): Boolean = prefs.getBoolean("five_star_score_guide_shown", false)

        @JvmStatic
        fun setGuideShown(shown: Boolean) = prefs.edit().putBoolean("five_star_score_guide_shown", shown).apply()

        /** The EQ effects' "new" tag states (a JSON list of `SMEQEffectShowStatus`). */
        @JvmStatic
        fun getEQShowStatusJson(): String? = prefs.getString("eq_show_status", null)

        @JvmStatic
        fun setEQShowStatusJson(json: String) = prefs.edit().putString("eq_show_status", json).apply()

        /** The soft keyboard's height as last measured (px); 0 before any. */
        @JvmStatic
        fun getKeyboardHeight(): Int = prefs.getInt("keyboard_height", 0)

        @JvmStatic
        fun setKeyboardHeight(height: Int) = prefs.edit().putInt("keyboard_height", height).apply()

        /** The tone the singer last kept on the tone setting page (semitones from the original key). */
        @JvmStatic
        fun getToneSetting(): Int = prefs.getInt("tone_setting", 0)

        @JvmStatic
        fun applyToneSetting(tone: Int) = prefs.edit().putInt("tone_setting", tone).apply()

        /** How often each kind of push may show (a JSON list of the push show configs). */
        @JvmStatic
        fun getPushShowConfig(): String? = prefs.getString("push_show_config", null)

        @JvmStatic
        fun setPushShowConfig(json: String?) = prefs.edit().putString("push_show_config", json).apply()

        /** Whether the room drawer's room info entry may show its red dot. */
        @JvmStatic
        fun isDrawerRedDotEnabled(): Boolean = prefs.getBoolean("drawer_red_dot_enabled", true)

        /** Whether the room drawer's default group carries the PK entry. */
        @JvmStatic
        fun isDrawerExtraEntryEnabled(): Boolean = prefs.getBoolean("drawer_extra_entry_enabled", false)

        /** The live drawer's entries already moved to the top once (their ids, a JSON list). */
        @JvmStatic
        fun getCachedSortIds(): String = prefs.getString("live_drawer_sort_ids", "[]") ?: "[]"

        @JvmStatic
        fun setCachedSortIds(json: String) = prefs.edit().putString("live_drawer_sort_ids", json).apply()

        /** The country list's region filter ([isRegionFilterEnabled]) under the name the country page reads it by. */
        @JvmStatic
        fun isCountryRequired(): Boolean = isRegionFilterEnabled()

        /** Whether a filter of this version is one the user hasn't seen yet ([isFilterNew]): its tab shows a dot. */
        @JvmStatic
        fun isFilterAvailable(id: Int, version: Int): Boolean = isFilterNew(id, version)

        /** The setting [key] as the server sent it down (JSON), read as [type]; null when absent or unreadable. */
        @JvmStatic
        fun <T> getValue(key: String, type: Class<T>): T? = getObject(key, type)

        @JvmStatic
        fun <T> getObject(key: String, type: Class<T>): T? =
            prefs.getString("setting_$key", null)?.let { runCatching { Gson().fromJson(it, type) }.getOrNull() }

        @JvmStatic
        fun putObject(key: String, value: Any?) = prefs.edit().putString("setting_$key", Gson().toJson(value)).apply()

        /** How many times the user closed the supernova cards' auto-next count-down, and when last (ms). */
        @JvmStatic
        var autoNextCloseCount: Int
            get() = prefs.getInt("supernova_auto_next_close_count", 0)
            set(value) = prefs.edit().putInt("supernova_auto_next_close_count", value).apply()

        @JvmStatic
        var autoNextCloseTime: Long
            get() = prefs.getLong("supernova_auto_next_close_time", 0L)
            set(value) = prefs.edit().putLong("supernova_auto_next_close_time", value).apply()

        /** Whether the feeds start muted (the mix feed's mute guide points at its setting); off unless the server says so. */
        @JvmStatic
        fun isFeedMuteEnabled(): Boolean = getObject("feed_mute_enabled", Boolean::class.java) ?: false

        /** Whether the mix feed is offered (its mute row on the auto play page); off unless the server says so. */
        @JvmStatic
        val isMixFeedAvailable: Boolean
            get() = getObject("mix_feed_available", Boolean::class.java) ?: false

        /** The mix feed's mute setting as the user last set it, else as the server starts the feeds. */
        @JvmStatic
        val isMixFeedMuted: Boolean
            get() = prefs.getBoolean("mix_feed_mute", isFeedMuteEnabled())

        /** Whether a guest who posts a capture without logging in is asked to confirm first; off unless the server says so. */
        @JvmStatic
        fun shouldConfirmGuestPublish(): Boolean = getObject("guest_publish_confirm", Boolean::class.java) ?: false

        /** Whether the server lets new accounts sign up here (the e-mail login offers sign-up then); true unless it says no. */
        @JvmStatic
        fun isNewAccountEnabled(): Boolean = getObject("new_account_enabled", Boolean::class.java) ?: true

        /** Whether the country list keeps to the user's region (China alone there, else without it); off unless the server says so. */
        @JvmStatic
        fun isRegionFilterEnabled(): Boolean = getObject("region_filter_enabled", Boolean::class.java) ?: false

        /** The country the server places the user in; empty when it gave none. */
        @JvmStatic
        fun getCountryCode(): String = getObject("country_code", String::class.java) ?: ""

        /** The country the user picked for the billboard (as CountryCodes reads it); empty when none was picked. */
        @JvmStatic
        fun getSelectedCountry(): String = app.prefs.AppPrefs.getSelectedCountryCode()

        /** When the family home's popups were last loaded (ms); the next load waits [showInterval] after it. */
        @JvmStatic
        var lastShowTime: Long
            get() = prefs.getLong("family_popup_last_show_time", 0L)
            set(value) = prefs.edit().putLong("family_popup_last_show_time", value).apply()

        /** The least time (ms) between two loads of the family home's popups, as the server last gave it. */
        @JvmStatic
        var showInterval: Long
            get() = prefs.getLong("family_popup_show_interval", 0L)
            set(value) = prefs.edit().putLong("family_popup_show_interval", value).apply()

        /** The phone models known to have a 3.5 mm headphone jack, as JSON (brand to model patterns). */
        @JvmStatic
        fun headPhoneJackModelsJson(): String = prefs.getString("head_phone_jack_models", "") ?: ""

        /** Whether the app's notification channels were made on this device, and the version of that set. */
        @JvmStatic
        fun isChannelsCreated(): Boolean = prefs.getBoolean("notification_channels_created", false)

        @JvmStatic
        fun setChannelsCreated(created: Boolean) = prefs.edit().putBoolean("notification_channels_created", created).apply()

        @JvmStatic
        fun getChannelVersion(): Int = prefs.getInt("notification_channel_version", 0)

        @JvmStatic
        fun setChannelVersion(version: Int) = prefs.edit().putInt("notification_channel_version", version).apply()

        /** When the notification permission was last asked for (ms). */
        @JvmStatic
        fun setLastPermissionRequestTime(time: Long) = prefs.edit().putLong("notification_permission_request_time", time).apply()
    }

    /** The build facts of this download of the app. */
    object DownloadConfig {
        /** The app's name, as the build gave it. */
        @JvmStatic
        fun getAppName(): String = appinfo.AppConfig.appName

        /** The folder the app saves the user's pictures in: the app's name. */
        @JvmStatic
        fun getDirectoryName(): String = getAppName()

        /** These facts, for the callers that reach them through get(). */
        @JvmStatic
        fun get(): DownloadConfig = this

        /** The subject a shared file carries when the share gives none: the app's name. */
        @JvmStatic
        fun defaultSubject(): String = getAppName()

        /** The download link that a share from [source] carries, with the source as its referrer. */
        @JvmStatic
        fun tagFor(source: String?): String = "$downloadUrl&referrer=utm_source%3D$source"

        /** Where the app is downloaded: its store page. */
        val downloadUrl: String
            get() = "https://play.google.com/store/apps/details?id=" + App.INSTANCE.packageName

        /** Whether this build talks to the test environment (a developer's build). */
        @JvmStatic
        fun isTestEnvironment(): Boolean = appinfo.AppConfig.channel == appinfo.BuildChannel.DEV

        /** Whether a page's state switches are applied at once (commitNow) rather than posted: a developer's build. */
        @JvmStatic
        fun shouldCommitNow(): Boolean = isTestEnvironment()

        /** The address of the app's web pages: the API's (see the README). */
        @JvmStatic
        fun getBaseUrl(): String = com.lorrenia.quasato.core.mvvm.base.RepositoryHttp.baseUrl().trimEnd('/')

        @JvmStatic
        fun getGuidelineUrl(): String = getBaseUrl() + "/a-vue3/community-guideline"

        @JvmStatic
        fun getPrivacyUrl(): String = getBaseUrl() + "/a-vue3/privacy-policy"

        @JvmStatic
        fun getTermsUrl(): String = getBaseUrl() + "/a-vue3/terms-of-service"

        @JvmStatic
        fun getFaqUrl(): String = getBaseUrl() + "/a-vue3/faq"
    }

    private var roomFinished = false

    /** The party room the app was in has been left (the room content page's finish). */
    @JvmStatic
    fun setRoomFinished(finished: Boolean) {
        roomFinished = finished
    }

    @JvmStatic
    fun isRoomFinished(): Boolean = roomFinished

    /** The mix feed's mute guides: the setting guide shown once, taps on the mute button, the swipe hint's state (1 due, 2 shown). */
    @JvmStatic
    fun hasShownSettingGuide(): Boolean = prefs.getBoolean("mute_setting_guide_shown", false)

    @JvmStatic
    fun setSettingGuideShown(shown: Boolean) = prefs.edit().putBoolean("mute_setting_guide_shown", shown).apply()

    /** The mix feed's mute setting (the auto play page's row), and whether the user set it. */
    @JvmStatic
    fun setMixFeedMute(mute: Boolean) = prefs.edit().putBoolean("mix_feed_mute", mute).apply()

    @JvmStatic
    fun setMixFeedMuteByUser(byUser: Boolean) = prefs.edit().putBoolean("mix_feed_mute_by_user", byUser).apply()

    /** The communities page's tip over its create button, shown once. */
    @JvmStatic
    fun hasShownCreateTip(): Boolean = prefs.getBoolean("community_create_tip_shown", false)

    @JvmStatic
    fun setCreateTipShown(shown: Boolean) = prefs.edit().putBoolean("community_create_tip_shown", shown).apply()

    /** The joined community guide's "don't show again" box (CommunityIndicatorJoinedFragment). */
    @JvmStatic
    fun setCommunityJoinedIndicatorChecked(checked: Boolean) = prefs.edit().putBoolean("community_joined_indicator_checked", checked).apply()

    @JvmStatic
    fun getMuteButtonClickCount(): Int = prefs.getInt("mute_button_click_count", 0)

    @JvmStatic
    fun setMuteButtonClickCount(count: Int) = prefs.edit().putInt("mute_button_click_count", count).apply()

    @JvmStatic
    fun getGestureGuideState(): Int = prefs.getInt("feed_gesture_guide_state", 0)

    @JvmStatic
    fun setGestureGuideState(state: Int) = prefs.edit().putInt("feed_gesture_guide_state", state).apply()

    @JvmStatic
    fun useAlternateGuideText(): Boolean = prefs.getBoolean("mute_guide_alternate_text", false)

    /** The developer pages' audio overrides: the capture adaptation type and the AI noise suppression mode (-99 not set). */
    @JvmStatic
    fun adaptationType(): Int = prefs.getInt("audio_adaptation_type", -99)

    @JvmStatic
    fun setAdaptationType(type: Int) = prefs.edit().putInt("audio_adaptation_type", type).apply()

    @JvmStatic
    fun nsMode(): Int = prefs.getInt("audio_ns_mode", -99)

    @JvmStatic
    fun setNsMode(mode: Int) = prefs.edit().putInt("audio_ns_mode", mode).apply()

    /** Bluetooth recording in the multi-mic rooms: -99 not set, 0 off, 1 on. */
    @JvmStatic
    fun getChatBluetoothRecordMode(): Int = prefs.getInt("chat_bluetooth_record_mode", -99)

    @JvmStatic
    fun setChatBluetoothRecordMode(mode: Int) = prefs.edit().putInt("chat_bluetooth_record_mode", mode).apply()

    /** Saving the raw audio, and saving it with a headset in: -1 not set, 0 no, 1 yes; and whether its length is limited. */
    @JvmStatic
    fun getDumpAudioDataMode(): Int = prefs.getInt("dump_audio_data_mode", -1)

    @JvmStatic
    fun setDumpAudioDataMode(mode: Int) = prefs.edit().putInt("dump_audio_data_mode", mode).apply()

    @JvmStatic
    fun getDumpAudioWithHeadsetMode(): Int = prefs.getInt("dump_audio_headset_mode", -1)

    @JvmStatic
    fun setDumpAudioWithHeadsetMode(mode: Int) = prefs.edit().putInt("dump_audio_headset_mode", mode).apply()

    @JvmStatic
    fun getDumpAudioDurationLimit(): Boolean = prefs.getBoolean("dump_audio_duration_limit", false)

    @JvmStatic
    fun setDumpAudioDurationLimit(limited: Boolean) = prefs.edit().putBoolean("dump_audio_duration_limit", limited).apply()

    /** Whether the recording's publish page asks for the location (a chorus group's place); off once the user declines. */
    @JvmStatic
    fun isLocationEnabled(): Boolean = prefs.getBoolean("record_location_enabled", true)

    @JvmStatic
    fun setLocationEnabled(enabled: Boolean) = prefs.edit().putBoolean("record_location_enabled", enabled).apply()

    /** The place a recording gets without a location: none (empty). */
    @JvmStatic
    fun getDefaultLongitude(): String = ""

    @JvmStatic
    fun getDefaultLatitude(): String = ""

    /** When the push notification guide (NotifyGuideDialog) last showed. */
    @JvmStatic
    fun setNotifyGuideShowTime(time: Long) = prefs.edit().putLong("notify_guide_show_time", time).apply()

    /** When the publish page last offered the newest template (its creation time); 0: never. */
    @JvmStatic
    fun getLatestTemplateShowTime(): Long = prefs.getLong("record_latest_template_show_time", 0L)

    @JvmStatic
    fun setLatestTemplateShowTime(time: Long) = prefs.edit().putLong("record_latest_template_show_time", time).apply()

    /** The template of the last published recording, which `RecordConfig.setLastTemplateId` keeps (0 for none). */
    @JvmStatic
    fun getLastSelectedTemplateId(): Long = RecordConfig.getLastTemplateId()

    /** The ids of the new templates the publish page has already marked, as a JSON list ("": none). */
    @JvmStatic
    fun getTemplateNewIds(): String = prefs.getString("record_template_new_ids", "") ?: ""

    @JvmStatic
    fun setTemplateNewIds(json: String) = prefs.edit().putString("record_template_new_ids", json).apply()

    /** Whether the "more" panel marks its download-free actions (channel, transcript, background play) as new; a tap turns its mark off. */
    @JvmStatic
    fun changeDownloadFreeChannel(on: Boolean) = prefs.edit().putBoolean("download_free_channel", on).apply()

    @JvmStatic
    fun changeDownloadFreeTranscript(on: Boolean) = prefs.edit().putBoolean("download_free_transcript", on).apply()

    @JvmStatic
    fun changeDownloadFreeBackgroundPlay(on: Boolean) = prefs.edit().putBoolean("download_free_background_play", on).apply()
}
