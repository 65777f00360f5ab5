/*
 * Keeps the app's settings in one private SharedPreferences file that the members share, opened
 * lazily from App.INSTANCE on first use. Almost every member is a one-line typed read or write of
 * a fixed key, made static for Java through @JvmStatic. Reads fall back to a per-key default,
 * mostly false, 0, 0L or an empty string. Each write opens its own editor and calls apply(), so
 * the in-memory value changes at once and the disk write follows in the background. Some names
 * read or write the same key, so a value set through one is seen through the other, while Store,
 * PrefDelegate and a few key-building helpers give generic access to the same file.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's stored settings (SharedPreferences "app_prefs"); each setting under its own key. */
object AppPrefs {
    /**
     * Opened on first access, so App.INSTANCE must already be set before any setting is read or
     * written. Kotlin's lazy is synchronized by default, so concurrent first calls get the same
     * instance. MODE_PRIVATE keeps the file to this app's own user id.
     */
    private val sp: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences("app_prefs", Context.MODE_PRIVATE) }
    /**
     * Gson is thread-safe, so this one instance serves getParcelable and putObject from any
     * thread.
     */
    private val gson = Gson()

    /**
     * Lets Java code that expects an instance call AppPrefs.getInstance().x(). It returns the
     * object itself, so instance calls and static calls reach the same file.
     */
    @JvmStatic fun getInstance(): AppPrefs = this

    /** The comment input's settings as the server last gave them (JSON), or null. */
    @JvmStatic fun getCommentInputConfig(): String? = sp.getString("comment_input_config", null)

    /** The store with typed reads and writes by key. */
    @JvmStatic fun getPrefs(): Store = Store
    @get:JvmName("prefsStore")
    val prefs: Store get() = Store

    /**
     * Gives callers keyed access to the same file, with the key and the type chosen at the call
     * site. Reading a key with a different type than it was written with makes SharedPreferences
     * throw ClassCastException; for example, putInt("a", 1) followed by getBoolean("a", false)
     * throws.
     */
    object Store {
        /**
         * def comes back only when the key is absent. A stored value wins, even if it is an empty
         * string.
         */
        fun getString(key: String, def: String?): String? = sp.getString(key, def)
        fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
        fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
        fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
        /**
         * Each put opens its own editor and applies it, so two puts in a row are two separate
         * commits. Passing null removes the key, after which getString returns def again.
         */
        fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
        fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
        fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
        fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    }

    /** The follow guides closed in private chats: today's date, then the ids closed today, by spaces. */
    @JvmStatic
    var followGuideRecord: String by PrefDelegate("follow_guide_record", "")

    /** A property kept in the settings under key, with def until it is set. */
    class PrefDelegate<T>(private val key: String, private val def: T) : ReadWriteProperty<Any?, T> {
        // getValue picks the read by the type of def, not by what is stored: PrefDelegate("k", 0L)
        // reads with getLong. A def that is a String or null goes to getString, so def must be a
        // Boolean, Int, Long, Float or String. The result is cast back to T unchecked, which is
        // why the warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (def) {
            is Boolean -> sp.getBoolean(key, def)
            is Int -> sp.getInt(key, def)
            is Long -> sp.getLong(key, def)
            is Float -> sp.getFloat(key, def)
            else -> sp.getString(key, def as String?)
        } as T

        // setValue picks the write by the runtime type of value. For T = String?, a null value
        // takes the else branch, and putString with null removes the key, so the next read returns
        // def again.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val e = sp.edit()
            // These branches mirror getValue. A Long written here reads back as a Long only if the
            // delegate's def is also a Long, for example T = Long with def 0L.
            when (value) {
                is Boolean -> e.putBoolean(key, value)
                is Int -> e.putInt(key, value)
                is Long -> e.putLong(key, value)
                is Float -> e.putFloat(key, value)
                else -> e.putString(key, value as String?)
            }
            // apply() queues the disk write without blocking, unlike commit(). A read right after
            // it already sees the new value.
            e.apply()
        }
    }

    /**
     * Same read as Store.getString, under a key the caller chooses. betaUser below writes to the
     * key the caller passes.
     */
    @JvmStatic fun getString(key: String, def: String?): String? = sp.getString(key, def)
    /** Keeps a string under the given key (read back by getString). */
    @JvmStatic fun betaUser(key: String, value: String?) = sp.edit().putString(key, value).apply()
    /**
     * True for any stored value, even false, 0 or an empty string. Only an absent key, never
     * written or removed by a null string write, gives false.
     */
    @JvmStatic fun containsKey(key: String): Boolean = sp.contains(key)
    /**
     * Boolean write under a key the caller chooses. It reads back through Store.getBoolean, or
     * through any fixed-key getter that uses the same key.
     */
    @JvmStatic fun putBoolean(key: String?, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /** Objects kept as JSON under their key. */
    @JvmStatic fun <T> getParcelable(key: String, type: Class<T>): T? =
        sp.getString(key, null)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }
    /**
     * Same as putObject: the object is stored as a JSON string, and getParcelable with the
     * matching class reads it back. An absent key, or JSON that Gson cannot parse into the given
     * type, gives null through runCatching instead of throwing.
     */
    @JvmStatic fun putParcelable(key: String, value: Any?) = putObject(key, value)
    /**
     * Serializes value with Gson and stores the JSON text. A null value stores null, which removes
     * the key, so getParcelable then returns null.
     */
    @JvmStatic fun putObject(key: String, value: Any?) = sp.edit().putString(key, value?.let { gson.toJson(it) }).apply()

    /** Counts today's opens; the count starts again each day. */
    @JvmStatic fun incrementDailyCount() {
        // Whole days since the epoch, by integer division. For example, 172_800_000 ms gives day 2
        // and 172_799_999 ms gives day 1, so the day turns over at UTC midnight, not at local
        // midnight.
        val day = System.currentTimeMillis() / 86_400_000L
        // Today's count continues only if the stored day matches. A missing day reads as -1, which
        // no real day equals, so the very first call starts from 0. For example, a stored day 2
        // with count 4 gives 4 here on day 2, but 0 on day 3.
        val count = if (sp.getLong("daily_count_day", -1L) == day) sp.getInt("daily_count", 0) else 0
        // Day and count go in one editor, so they are applied together. In the example above this
        // writes 5 on day 2 and 1 on day 3.
        sp.edit().putLong("daily_count_day", day).putInt("daily_count", count + 1).apply()
    }

    /** The delay before fetching again, in milliseconds. */
    @JvmStatic fun fetchCount(): Long = sp.getLong("fetch_count", 0L)
    @get:JvmName("fetchCountValue")
    val fetchCount: Long get() = fetchCount()

    /**
     * Stored as a string with default "". The elvis turns a null from getString into "", so Kotlin
     * callers always get a non-null value.
     */
    @JvmStatic
    var language: String
        get() = sp.getString("language", "") ?: ""
        set(value) = sp.edit().putString("language", value).apply()
    /**
     * A plain call for Java callers: language("x") does the same as assigning language = "x",
     * writing key language.
     */
    @JvmStatic fun language(value: String) { language = value }

    /** The content-language link's third segment (see DeepLinks.handleContentLanguageLink). */
    @JvmStatic
    var setting380: String
        get() = sp.getString("setting380", "") ?: ""
        set(value) = sp.edit().putString("setting380", value).apply()

    /** The content-language link's fourth segment. */
    @JvmStatic
    var autoRotate: String
        get() = sp.getString("auto_rotate", "") ?: ""
        set(value) = sp.edit().putString("auto_rotate", value).apply()
    /**
     * Same as assigning autoRotate; the value lands under key auto_rotate.
     */
    @JvmStatic fun autoRotate(value: String) { autoRotate = value }

    /**
     * feed_count reads 0 until it is first set, and getFeedCount below reads it back.
     */
    @JvmStatic fun setFeedCount(value: Int) = sp.edit().putInt("feed_count", value).apply()
    @JvmStatic fun getFeedCount(): Int = sp.getInt("feed_count", 0)

    /**
     * Writes baggage_red_rot_showed_list_json, the same key the baggageRedRotShowedListJson
     * property uses. A null here removes the key, and the property then reads "".
     */
    @JvmStatic fun saveBaggageRedDotShowedList(json: String?) = sp.edit().putString("baggage_red_rot_showed_list_json", json).apply()
    /**
     * The value may be null, which removes language_selection instead of storing a string.
     */
    @JvmStatic fun saveLanguageSelection(value: String?) = sp.edit().putString("language_selection", value).apply()

    /** Whether the user has accepted the privacy terms. */
    @JvmStatic
    val isPrivacyAccepted: Boolean
        get() = sp.getBoolean("privacy_accepted", false)

    /**
     * Writes privacy_accepted, the key that both isPrivacyAccepted and isAgreePolicy read.
     */
    @JvmStatic
    fun setPrivacyAccepted(accepted: Boolean) = sp.edit().putBoolean("privacy_accepted", accepted).apply()

    /** Whether the family report guide is still to be shown; cleared once it has been seen. */
    @JvmStatic
    fun setShowReportGuide(show: Boolean) = sp.edit().putBoolean("show_report_guide", show).apply()

    /** The family guide: whether it is on, has been shown, and has been gone through. */
    @JvmStatic
    var familyGuideEnabled: Boolean
        get() = sp.getBoolean("family_guide_enabled", true)
        set(value) = sp.edit().putBoolean("family_guide_enabled", value).apply()

    /**
     * familyGuideShown and familyGuideDone start false while familyGuideEnabled starts true. Until
     * anything is written, the guide therefore counts as on but not yet shown or done.
     */
    @JvmStatic
    var familyGuideShown: Boolean
        get() = sp.getBoolean("family_guide_shown", false)
        set(value) = sp.edit().putBoolean("family_guide_shown", value).apply()

    @JvmStatic
    var familyGuideDone: Boolean
        get() = sp.getBoolean("family_guide_done", false)
        set(value) = sp.edit().putBoolean("family_guide_done", value).apply()

    @JvmStatic
    val selectLanguageCode: Boolean
        get() = sp.getBoolean("muted", false)

    /**
     * Renamed getCoverUrlValue on the JVM, because a property getter getCoverUrl() would clash
     * with the getCoverUrl() function below. Both read cover_url, which setCoverUrl writes.
     */
    @JvmStatic
    @get:JvmName("getCoverUrlValue")
    val coverUrl: String
        get() = sp.getString("cover_url", "") ?: ""

    /**
     * Same JVM rename as coverUrl, here to avoid a clash with getAvatarUrl(). Both read
     * avatar_url.
     */
    @JvmStatic
    @get:JvmName("getAvatarUrlValue")
    val avatarUrl: String
        get() = sp.getString("avatar_url", "") ?: ""

    /**
     * Plain string settings: they read "" until set, and the elvis keeps them non-null.
     */
    @JvmStatic
    var adSongId: String
        get() = sp.getString("ad_song_id", "") ?: ""
        set(value) = sp.edit().putString("ad_song_id", value).apply()

    @JvmStatic
    var adNearbyRecommendUserId: String
        get() = sp.getString("ad_nearby_recommend_user_id", "") ?: ""
        set(value) = sp.edit().putString("ad_nearby_recommend_user_id", value).apply()

    /**
     * Kept in the file rather than in memory, so the flag outlives the process: the next start
     * reads whatever was last set.
     */
    @JvmStatic
    var isAdFetching: Boolean
        get() = sp.getBoolean("ad_fetching", false)
        set(value) = sp.edit().putBoolean("ad_fetching", value).apply()

    /**
     * Shares its key with saveBaggageRedDotShowedList. This setter takes a non-null String, so
     * removing the key goes through that function with null.
     */
    @JvmStatic
    var baggageRedRotShowedListJson: String
        get() = sp.getString("baggage_red_rot_showed_list_json", "") ?: ""
        set(value) = sp.edit().putString("baggage_red_rot_showed_list_json", value).apply()

    /**
     * Renamed getLastShownTimeValue to avoid a clash with getLastShownTime(). Both read
     * last_shown_time, which is 0 before any write.
     */
    @JvmStatic
    @get:JvmName("getLastShownTimeValue")
    val lastShownTime: Long
        get() = sp.getLong("last_shown_time", 0L)

    @JvmStatic
    val liveStreamTypeDebug: Boolean
        get() = sp.getBoolean("live_stream_type_debug", false)

    /**
     * A counter changed by get then set. Incrementing takes two separate calls, reading the value
     * and then writing the sum: for example, 2 is read and 3 is written.
     */
    @JvmStatic
    var welcomeRewardCount: Int
        get() = sp.getInt("welcome_reward_count", 0)
        set(value) = sp.edit().putInt("welcome_reward_count", value).apply()

    /**
     * The setter is renamed setAutoDownloadValue on the JVM, because setAutoDownload(Boolean)
     * below has the same signature. Both write auto_download, so either path changes what this
     * getter reads.
     */
    @JvmStatic
    @set:JvmName("setAutoDownloadValue")
    var autoDownload: Boolean
        get() = sp.getBoolean("auto_download", false)
        set(value) = sp.edit().putBoolean("auto_download", value).apply()

    @JvmStatic
    var darkMode: Boolean
        get() = sp.getBoolean("dark_mode", false)
        set(value) = sp.edit().putBoolean("dark_mode", value).apply()

    @JvmStatic
    var roomCardAnimCount: Int
        get() = sp.getInt("room_card_anim_count", 0)
        set(value) = sp.edit().putInt("room_card_anim_count", value).apply()

    @JvmStatic
    var needResetFilter: Boolean
        get() = sp.getBoolean("need_reset_filter", false)
        set(value) = sp.edit().putBoolean("need_reset_filter", value).apply()

    @JvmStatic
    var speedLevel: Int
        get() = sp.getInt("speed_level", 0)
        set(value) = sp.edit().putInt("speed_level", value).apply()

    /**
     * This property and isLatencyGuideShown() read the same key, latency_guide_shown. Only this
     * setter writes it.
     */
    @JvmStatic
    var latencyGuideShown: Boolean
        get() = sp.getBoolean("latency_guide_shown", false)
        set(value) = sp.edit().putBoolean("latency_guide_shown", value).apply()

    @JvmStatic
    val setting120: String
        get() = sp.getString("setting120", "") ?: ""

    /**
     * Setter renamed on the JVM to avoid a clash with setRecallBarShown(Boolean) below. Both write
     * recall_bar_shown.
     */
    @JvmStatic
    @set:JvmName("setRecallBarShownValue")
    var recallBarShown: Boolean
        get() = sp.getBoolean("recall_bar_shown", false)
        set(value) = sp.edit().putBoolean("recall_bar_shown", value).apply()

    /**
     * The getter stays isCloudSync(), but the setter becomes setCloudSyncValue because
     * setCloudSync(Boolean) exists below. Both write cloud_sync.
     */
    @JvmStatic
    @set:JvmName("setCloudSyncValue")
    var isCloudSync: Boolean
        get() = sp.getBoolean("cloud_sync", false)
        set(value) = sp.edit().putBoolean("cloud_sync", value).apply()

    @JvmStatic
    val isSyncDone: Boolean
        get() = sp.getBoolean("sync_done", false)

    @JvmStatic
    var teenagerFlag: Boolean
        get() = sp.getBoolean("teenager_flag", false)
        set(value) = sp.edit().putBoolean("teenager_flag", value).apply()

    @JvmStatic
    val pushSettingReady: Boolean
        get() = sp.getBoolean("push_setting_ready", false)

    @JvmStatic
    var purseNotificationChecked: Boolean
        get() = sp.getBoolean("purse_notification_checked", false)
        set(value) = sp.edit().putBoolean("purse_notification_checked", value).apply()

    @JvmStatic
    val isFirstSession: Boolean
        get() = sp.getBoolean("first_session", false)

    @JvmStatic
    val isPersonalizedAds: Boolean
        get() = sp.getBoolean("personalized_ads", false)

    /**
     * Renamed isVerifiedValue on the JVM to avoid a clash with isVerified() below. Both read
     * verified, which setVerified writes.
     */
    @JvmStatic
    @get:JvmName("isVerifiedValue")
    val isVerified: Boolean
        get() = sp.getBoolean("verified", false)

    @JvmStatic
    val trendTabsRegion: String
        get() = sp.getString("trend_tabs_region", "") ?: ""

    /**
     * A Long that is 0 until the first write. It is read back exactly as written, in whatever unit
     * the caller stores.
     */
    @JvmStatic
    var lastFetchTime: Long
        get() = sp.getLong("last_fetch_time", 0L)
        set(value) = sp.edit().putLong("last_fetch_time", value).apply()

    /**
     * JSON kept as text. It reads "" rather than null before any write, so whatever parses it
     * receives an empty string in that case.
     */
    @JvmStatic
    var cachedModelListJson: String
        get() = sp.getString("cached_model_list_json", "") ?: ""
        set(value) = sp.edit().putString("cached_model_list_json", value).apply()

    /**
     * Renamed getPlayerModeValue to avoid a clash with getPlayerMode(). Both read player_mode.
     */
    @JvmStatic
    @get:JvmName("getPlayerModeValue")
    val playerMode: String
        get() = sp.getString("player_mode", "") ?: ""

    @JvmStatic
    var lastTrendRefreshTime: Long
        get() = sp.getLong("last_trend_refresh_time", 0L)
        set(value) = sp.edit().putLong("last_trend_refresh_time", value).apply()

    /**
     * Reads style_type, the key setStyleType writes; it is 0 before any write.
     */
    @JvmStatic
    val oldStyle2: Int
        get() = sp.getInt("style_type", 0)

    @JvmStatic
    val cacheVersion: Int
        get() = sp.getInt("cache_version", 0)

    @JvmStatic
    val recordTime: Long
        get() = sp.getLong("record_time", 0L)

    @JvmStatic
    val sessionDuration: Long
        get() = sp.getLong("session_duration", 0L)

    @JvmStatic
    val isMigrated: Boolean
        get() = sp.getBoolean("migrated", false)

    @JvmStatic
    val cacheSuffix: String
        get() = sp.getString("cache_suffix", "") ?: ""

    @JvmStatic
    var setting302: Boolean
        get() = sp.getBoolean("setting302", false)
        set(value) = sp.edit().putBoolean("setting302", value).apply()

    /**
     * isOnboarded and the onboarded property read the same key. Of the two, only the onboarded
     * property has a setter.
     */
    @JvmStatic
    val isOnboarded: Boolean
        get() = sp.getBoolean("onboarded", false)

    @JvmStatic
    var isAvatarTipShown: Boolean
        get() = sp.getBoolean("avatar_tip_shown", false)
        set(value) = sp.edit().putBoolean("avatar_tip_shown", value).apply()

    @JvmStatic
    val setting282: String
        get() = sp.getString("setting282", "") ?: ""

    @JvmStatic
    val isLiveEnabled: Boolean
        get() = sp.getBoolean("live_enabled", false)

    /**
     * Renamed getLastBootTimeValue to avoid a clash with getLastBootTime(). Both read
     * last_boot_time.
     */
    @JvmStatic
    @get:JvmName("getLastBootTimeValue")
    val lastBootTime: Long
        get() = sp.getLong("last_boot_time", 0L)

    @JvmStatic
    val lastPushTime: Long
        get() = sp.getLong("last_push_time", 0L)

    /**
     * Stored under share_friends_json. targetUsers and setShareFriendsJson both go through this
     * property, so all three names hold one value.
     */
    @JvmStatic
    var category: String
        get() = sp.getString("share_friends_json", "") ?: ""
        set(value) = sp.edit().putString("share_friends_json", value).apply()

    /**
     * Setter renamed setShowRedDotValue on the JVM to avoid a clash with setShowRedDot(Boolean)
     * below. Both write show_red_dot.
     */
    @JvmStatic
    @set:JvmName("setShowRedDotValue")
    var isShowRedDot: Boolean
        get() = sp.getBoolean("show_red_dot", false)
        set(value) = sp.edit().putBoolean("show_red_dot", value).apply()

    /**
     * Forwards to category in both directions, so every read and write lands on
     * share_friends_json.
     */
    @JvmStatic
    var targetUsers: String
        get() = category
        set(value) {
            category = value
        }

    @JvmStatic
    var buglyDebug: Boolean
        get() = sp.getBoolean("bugly_debug", false)
        set(value) = sp.edit().putBoolean("bugly_debug", value).apply()

    @JvmStatic
    var isShowChangTips: Boolean
        get() = sp.getBoolean("show_chang_tips", false)
        set(value) = sp.edit().putBoolean("show_chang_tips", value).apply()

    @JvmStatic
    var isAgreedTerms: Boolean
        get() = sp.getBoolean("agreed_terms", false)
        set(value) = sp.edit().putBoolean("agreed_terms", value).apply()

    @JvmStatic
    var quicEnabled: Boolean
        get() = sp.getBoolean("quic_enabled", false)
        set(value) = sp.edit().putBoolean("quic_enabled", value).apply()

    @JvmStatic
    var musicSyncEnabled: Boolean
        get() = sp.getBoolean("music_sync_enabled", false)
        set(value) = sp.edit().putBoolean("music_sync_enabled", value).apply()

    @JvmStatic
    var videoPreloadTestEnabled: Boolean
        get() = sp.getBoolean("video_preload_test_enabled", false)
        set(value) = sp.edit().putBoolean("video_preload_test_enabled", value).apply()

    @JvmStatic
    val currentWelcomeIndex: Boolean
        get() = sp.getBoolean("cloud_sync", false)

    @JvmStatic
    val logRemoteConfig: Boolean
        get() = sp.getBoolean("onboarded", false)

    @JvmStatic
    var onboarded: Boolean
        get() = sp.getBoolean("onboarded", false)
        set(value) = sp.edit().putBoolean("onboarded", value).apply()

    @JvmStatic
    val isSquareEnabled: Boolean
        get() = sp.getBoolean("square_enabled", false)

    @JvmStatic
    var muted: Boolean
        get() = sp.getBoolean("muted", false)
        set(value) = sp.edit().putBoolean("muted", value).apply()

    @JvmStatic
    val lastPingTime: Boolean
        get() = sp.getBoolean("video_preview", false)

    @JvmStatic
    val sessionId: String
        get() = sp.getString("page_size", "") ?: ""

    @JvmStatic
    var pageSize: String
        get() = sp.getString("page_size", "") ?: ""
        set(value) = sp.edit().putString("page_size", value).apply()

    @JvmStatic
    var collabRecommend: Long
        get() = sp.getLong("collab_recommend", 0L)
        set(value) = sp.edit().putLong("collab_recommend", value).apply()

    @JvmStatic
    var cachedStarsJson: String
        get() = sp.getString("cached_stars_json", "") ?: ""
        set(value) = sp.edit().putString("cached_stars_json", value).apply()

    /** How long the notifications-off dialog waits before it may show again (the server's setting; -1: none set). */
    @JvmStatic
    var nofifyDetectIntervel: Long
        get() = sp.getLong("notify_detect_interval", -1L)
        set(value) = sp.edit().putLong("notify_detect_interval", value).apply()

    /**
     * A Long that is 0 until it is first written, unlike nofifyDetectIntervel, whose unset value
     * is -1.
     */
    @JvmStatic
    var lastNotifyForbiddenTime: Long
        get() = sp.getLong("last_notify_forbidden_time", 0L)
        set(value) = sp.edit().putLong("last_notify_forbidden_time", value).apply()

    @JvmStatic
    var userId: String
        get() = sp.getString("user_id", "") ?: ""
        set(value) = sp.edit().putString("user_id", value).apply()

    @JvmStatic
    var lastPopupTime: Long
        get() = sp.getLong("last_popup_time", 0L)
        set(value) = sp.edit().putLong("last_popup_time", value).apply()

    @JvmStatic
    val singGuideAvailable: Boolean
        get() = sp.getBoolean("sing_guide_available", false)

    @JvmStatic
    val singGuideDismissed: Boolean
        get() = sp.getBoolean("sing_guide_dismissed", false)

    /**
     * Renamed getAccessTokenValue to avoid a clash with getAccessToken(). Both read access_token.
     */
    @JvmStatic
    @get:JvmName("getAccessTokenValue")
    val accessToken: String
        get() = sp.getString("access_token", "") ?: ""

    @JvmStatic
    var lastShowLockScreenTime: Long
        get() = sp.getLong("last_show_lock_screen_time", 0L)
        set(value) = sp.edit().putLong("last_show_lock_screen_time", value).apply()

    @JvmStatic
    fun appFlag(): Boolean = sp.getBoolean("app_flag", false)

    @JvmStatic
    fun channelId(): String = sp.getString("channel_id", "") ?: ""

    /**
     * contentLanguageName and setContentLanguageName read and write content_language_name; it is
     * "" before any write.
     */
    @JvmStatic
    fun contentLanguageName(): String = sp.getString("content_language_name", "") ?: ""

    @JvmStatic
    fun setContentLanguageName(value: String) = sp.edit().putString("content_language_name", value).apply()

    /**
     * Read side of setFamilyConfirmStr, which writes create_family_confirm_str.
     */
    @JvmStatic
    fun createFamilyConfirmStr(): String = sp.getString("create_family_confirm_str", "") ?: ""

    @JvmStatic
    fun devServerAddress(): String = sp.getString("dev_server_address", "") ?: ""

    @JvmStatic
    fun displayLanguageName(): String = sp.getString("display_language_name", "") ?: ""

    /** The name of the display language the user picked (the settings page shows it). */
    @JvmStatic
    fun setDisplayLanguageName(value: String) = sp.edit().putString("display_language_name", value).apply()

    @JvmStatic
    fun exposureDelay(): Long = sp.getLong("exposure_delay", 0L)

    @JvmStatic
    fun getAccessToken(): String = sp.getString("access_token", "") ?: ""

    @JvmStatic
    fun getAccountName(): String = sp.getString("account_name", "") ?: ""

    /**
     * Unlike most getters here, this returns null, not "", when ad_topic_id_first_time was never
     * written.
     */
    @JvmStatic
    fun getAdTopicIdFirstTime(): String? = sp.getString("ad_topic_id_first_time", null)

    @JvmStatic
    fun getAvatarUrl(): String = sp.getString("avatar_url", "") ?: ""

    @JvmStatic
    fun getBadgeCount(): Int = sp.getInt("badge_count", 0)

    @JvmStatic
    fun getBooleanFlag2(): String = sp.getString("boolean_flag2", "") ?: ""

    @JvmStatic
    fun getBubbleFirstShowTime(): Long = sp.getLong("bubble_first_show_time", 0L)

    @JvmStatic
    fun getBubbleShowCount(): Int = sp.getInt("bubble_show_count", 0)

    @JvmStatic
    fun getBubbleTotalCount(): Int = sp.getInt("bubble_total_count", 0)

    /**
     * The key is built from the argument: arg0 = 7 reads button_last_update_time_7. A null arg0
     * gives button_last_update_time_null, because string concatenation renders null as "null".
     */
    @JvmStatic
    fun getButtonLastUpdateTime(arg0: Any?): Long = sp.getLong("button_last_update_time" + "_" + arg0, 0L)

    /**
     * content_language, written by setContentLanguage and also returned by
     * getSecondaryLanguageCode.
     */
    @JvmStatic
    fun getContentLanguage(): String = sp.getString("content_language", "") ?: ""

    @JvmStatic
    fun getCountry2(): String = sp.getString("country2", "") ?: ""

    @JvmStatic
    fun getCoverUrl(): String = sp.getString("cover_url", "") ?: ""

    @JvmStatic
    fun getDefaultLanguageCode(): String = sp.getString("default_language_code", "") ?: ""

    @JvmStatic
    fun getDetailOpenCount(): Int = sp.getInt("detail_open_count", 0)

    @JvmStatic
    fun getDeviceToken(): String = sp.getString("device_token", "") ?: ""

    @JvmStatic
    fun getKeyboardHeight(): Int = sp.getInt("keyboard_height", 0)

    @JvmStatic
    fun getLargeVideoBitRateKb(): Int = sp.getInt("large_video_bit_rate_kb", 0)

    @JvmStatic
    fun getLastBootTime(): Long = sp.getLong("last_boot_time", 0L)

    @JvmStatic
    fun getLastPlayedUrl(): String = sp.getString("last_played_url", "") ?: ""

    @JvmStatic
    fun getLastShownTime(): Long = sp.getLong("last_shown_time", 0L)

    @JvmStatic
    fun getLastTrendPopupTime(): Long = sp.getLong("last_trend_popup_time", 0L)

    @JvmStatic
    fun getLaunchCount(): Int = sp.getInt("launch_count", 0)

    @JvmStatic
    fun getLaunchSource(): Int = sp.getInt("launch_source", 0)

    @JvmStatic
    fun getLaunchStep(): Int = sp.getInt("launch_step", 0)

    @JvmStatic
    fun getLevelScoreJson(): String = sp.getString("level_score_json", "") ?: ""

    @JvmStatic
    fun getLocale(): String = sp.getString("locale", "") ?: ""

    @JvmStatic
    fun getLoginBackgroundColor(): String = sp.getString("login_background_color", "") ?: ""

    @JvmStatic
    fun getNewUserRecommendShowTimes(): Int = sp.getInt("new_user_recommend_show_times", 0)

    @JvmStatic
    fun getNuxAvatarText(): String = sp.getString("nux_avatar_text", "") ?: ""

    @JvmStatic
    fun getNuxLaterText(): String = sp.getString("nux_later_text", "") ?: ""

    @JvmStatic
    fun getNuxPresetAvatars(): String = sp.getString("nux_preset_avatars", "") ?: ""

    @JvmStatic
    fun getNuxTopInfoText(): String = sp.getString("nux_top_info_text", "") ?: ""

    @JvmStatic
    fun getPendingDeeplink(): String = sp.getString("pending_deeplink", "") ?: ""

    @JvmStatic
    fun getPermissionRequestMode(): Int = sp.getInt("permission_request_mode", 0)

    @JvmStatic
    fun getPlayCount(): Int = sp.getInt("play_count", 0)

    @JvmStatic
    fun getPlayerMode(): String = sp.getString("player_mode", "") ?: ""

    @JvmStatic
    fun getQuickGameOptionIndex(): Int = sp.getInt("quick_game_option_index", 0)

    /**
     * Stored as a Long, the same type setRealName writes. Reading the key as any other type would
     * throw ClassCastException.
     */
    @JvmStatic
    fun getRealName(): Long = sp.getLong("real_name", 0L)

    @JvmStatic
    fun getRecordConfig(): String = sp.getString("record_config", "") ?: ""

    @JvmStatic
    fun getRecordSource(): Int = sp.getInt("record_source", 0)

    @JvmStatic
    fun getRegionCode(): String = sp.getString("region_code", "") ?: ""

    @JvmStatic
    fun getRetryDelay(): Int = sp.getInt("guide_type_value", 0) // the sing guide type setGuideTypeValue keeps

    @JvmStatic
    fun getRoomUserLimit(): Int = sp.getInt("room_user_limit", 0)

    @JvmStatic
    fun getSeenRedTabIndex(): Int = sp.getInt("seen_red_tab_index", 0)

    @JvmStatic
    fun getSelectedCountryCode(): String = sp.getString("selected_country_code", "") ?: ""

    @JvmStatic
    fun getSelectedGameIndex(): Int = sp.getInt("selected_game_index", 0)

    /**
     * Keyed per argument: getShowCount(3) reads show_count_3, the key setShowCount(3, n) writes.
     * Each argument keeps its own count, starting at 0.
     */
    @JvmStatic
    fun getShowCount(arg0: Any?): Int = sp.getInt("show_count" + "_" + arg0, 0)

    /**
     * Same key scheme as getShowCount, with the prefix show_time. setShowTime with the same arg0
     * writes what this reads.
     */
    @JvmStatic
    fun getShowTime(arg0: Any?): Long = sp.getLong("show_time" + "_" + arg0, 0L)

    @JvmStatic
    fun getSingLanguageCode(): String = sp.getString("sing_language_code", "") ?: ""

    @JvmStatic
    fun getSmallVideoBitRateKb(): Int = sp.getInt("small_video_bit_rate_kb", 0)

    @JvmStatic
    fun getTaskTipClickTime(): Long = sp.getLong("task_tip_click_time", 0L)

    @JvmStatic
    fun getThemeName(): String = sp.getString("theme_name", "") ?: ""

    @JvmStatic
    fun getTodayShowCount(): Int = sp.getInt("today_show_count", 0)

    @JvmStatic
    fun getTokenAlias(): String = sp.getString("language_list_json", "") ?: ""

    @JvmStatic
    fun getTrendTabParam(): String = sp.getString("trend_tab_param", "") ?: ""

    @JvmStatic
    fun hasEnteredGuide(): Boolean = sp.getBoolean("has_entered_guide", false)

    @JvmStatic
    fun hasPendingDeeplink(): Boolean = sp.getBoolean("has_pending_deeplink", false)

    @JvmStatic
    fun hasShownTopicDialog(): Boolean = sp.getBoolean("has_shown_topic_dialog", false)

    @JvmStatic
    fun isAdDebugEnabled(): Boolean = sp.getBoolean("ad_debug_enabled", false)

    /** Whether the edit page's scroll guide has been shown (`setScrollGuideShown`): the edit page calls it by this name. */
    @JvmStatic
    fun isAdEnabled(): Boolean = sp.getBoolean("scroll_guide_shown", false)

    @JvmStatic
    fun isAutoRefresh(): Boolean = sp.getBoolean("auto_refresh", false)

    @JvmStatic
    fun isAutoSave(): Boolean = sp.getBoolean("auto_save", false)

    @JvmStatic
    fun isAutoUpdate(): Boolean = sp.getBoolean("auto_update", false)

    @JvmStatic
    fun isCollabMode(): Boolean = sp.getBoolean("collab_mode", false)

    @JvmStatic
    fun isContentLanguageVisible(): Boolean = sp.getBoolean("content_language_visible", false)

    @JvmStatic
    fun isDebugEnabled(): Boolean = sp.getBoolean("debug_enabled", false)

    @JvmStatic
    fun isDebugLogEnabled(): Boolean = sp.getBoolean("debug_log_enabled", false)

    @JvmStatic
    fun isDebugMode(): Boolean = sp.getBoolean("debug_mode", false)

    @JvmStatic
    fun isDebugToastEnabled(): Boolean = sp.getBoolean("debug_toast_enabled", false)

    @JvmStatic
    fun isDetailGuidePending(): Boolean = sp.getBoolean("detail_guide_pending", false)

    @JvmStatic
    fun isDevMode(): Boolean = sp.getBoolean("dev_mode", false)

    @JvmStatic
    fun isDownloadOnWifi(): Boolean = sp.getBoolean("download_on_wifi", false)

    /**
     * One of the few flags that start true: it reads true until setEntranceDotShown writes a
     * value.
     */
    @JvmStatic
    fun isEntranceDotShown(): Boolean = sp.getBoolean("entrance_dot_shown", true)

    @JvmStatic
    fun isExtFriendEnabled(): Boolean = sp.getBoolean("ext_friend_enabled", false)

    @JvmStatic
    fun isExtendedTipEnabled(): Boolean = sp.getBoolean("extended_tip_enabled", false)

    @JvmStatic
    fun isFamilyStaggerEnabled(): Boolean = sp.getBoolean("family_stagger_enabled", false)

    @JvmStatic
    fun isFeatureUnlocked(): Boolean = sp.getBoolean("feature_unlocked", false)

    @JvmStatic
    fun isFirstCreate(): Boolean = sp.getBoolean("first_create", false)

    @JvmStatic
    fun isGlobalGuideShown(): Boolean = sp.getBoolean("global_guide_shown", false)

    @JvmStatic
    fun isGuestMode(): Boolean = sp.getBoolean("guest_mode", false)

    @JvmStatic
    fun isGuideShown(): Boolean = sp.getBoolean("guide_shown", false)

    @JvmStatic
    fun isHighQuality(): Boolean = sp.getBoolean("high_quality", false)

    @JvmStatic
    fun isHistoryPointShown(): Boolean = sp.getBoolean("history_point_shown", false)

    @JvmStatic
    fun isHomeGuideDone(): Boolean = sp.getBoolean("home_guide_done", false)

    @JvmStatic
    fun setShowNuxAvatarDialog(show: Boolean) = sp.edit().putBoolean("show_nux_avatar_dialog", show).apply()

    @JvmStatic
    fun getNuxAvatarDialogCount(): Int = sp.getInt("nux_avatar_dialog_count", 0)

    @JvmStatic
    fun setNuxAvatarDialogCount(count: Int) = sp.edit().putInt("nux_avatar_dialog_count", count).apply()

    @JvmStatic
    fun setNuxAvatarDialogTime(time: Long) = sp.edit().putLong("nux_avatar_dialog_time", time).apply()

    @JvmStatic
    fun isInviteCodeEnabled(): Boolean = sp.getBoolean("invite_code_enabled", false)

    @JvmStatic
    fun isJoinTypeTipShown(): Boolean = sp.getBoolean("join_type_tip_shown", false)

    @JvmStatic
    fun isLatencyGuideShown(): Boolean = sp.getBoolean("latency_guide_shown", false)

    @JvmStatic
    fun isMicConfigEnabled(): Boolean = sp.getBoolean("mic_config_enabled", false)

    @JvmStatic
    fun isNotified(): Boolean = sp.getBoolean("notified", false)

    @JvmStatic
    fun isPlayerDebugEnabled(): Boolean = sp.getBoolean("player_debug_enabled", false)

    @JvmStatic
    fun isPulseShown(): Boolean = sp.getBoolean("pulse_shown", false)

    @JvmStatic
    fun isRecordingGuideShown(): Boolean = sp.getBoolean("recording_guide_shown", false)

    @JvmStatic
    fun isRoomInfoTipEnabled(): Boolean = sp.getBoolean("room_info_tip_enabled", false)

    @JvmStatic
    fun isRoomTagTipEnabled(): Boolean = sp.getBoolean("room_tag_tip_enabled", false)

    @JvmStatic
    fun isScreenCaptureEnabled(): Boolean = sp.getBoolean("screen_capture_enabled", false)

    @JvmStatic
    fun isSeatMuteCheckDisabled(): Boolean = sp.getBoolean("seat_mute_check_disabled", false)

    @JvmStatic
    fun isSeenPlayDetailGuide(): Boolean = sp.getBoolean("seen_play_detail_guide", false)

    @JvmStatic
    fun isShortDownloadTimeout(): Boolean = sp.getBoolean("short_download_timeout", false)

    @JvmStatic
    fun isShowReportChatTip(): Boolean = sp.getBoolean("show_report_chat_tip", false)

    @JvmStatic
    fun isTagTipShown(): Boolean = sp.getBoolean("tag_tip_shown", false)

    @JvmStatic
    fun isTaskGuideShown(): Boolean = sp.getBoolean("task_guide_shown", false)

    @JvmStatic
    fun isTestMode(): Boolean = sp.getBoolean("test_mode", false)

    @JvmStatic
    fun isTrackingServerEnabled(): Boolean = sp.getBoolean("tracking_server_enabled", false)

    @JvmStatic
    fun isTraitLabelEnabled(): Boolean = sp.getBoolean("trait_label_enabled", false)

    @JvmStatic
    fun isTrendPopupEnabled(): Boolean = sp.getBoolean("trend_popup_enabled", false)

    /**
     * Function form of the isVerified property, reading the same verified key.
     */
    @JvmStatic
    fun isVerified(): Boolean = sp.getBoolean("verified", false)

    @JvmStatic
    fun isVipShown(): Boolean = sp.getBoolean("vip_shown", false)

    @JvmStatic
    fun isVirtualCharacterEnabled(): Boolean = sp.getBoolean("virtual_character_enabled", false)

    @JvmStatic
    fun isWifiOnly(): Boolean = sp.getBoolean("wifi_only", false)

    /**
     * Reads select_language_code. On the JVM it stays distinct from the selectLanguageCode
     * property, whose getter is getSelectLanguageCode().
     */
    @JvmStatic
    fun selectLanguageCode(): String = sp.getString("select_language_code", "") ?: ""

    @JvmStatic
    fun setAccountName(value: String) = sp.edit().putString("account_name", value).apply()

    @JvmStatic
    fun setApkPath(value: String) = sp.edit().putString("apk_path", value).apply()

    @JvmStatic
    fun setApkTitle(value: String) = sp.edit().putString("apk_title", value).apply()

    @JvmStatic
    fun setApkVersion(value: String) = sp.edit().putString("apk_version", value).apply()

    /** The reward APK last downloaded (setApkPath) and its version (setApkVersion); "" before any. */
    @JvmStatic
    fun getApkPath(): String = sp.getString("apk_path", "") ?: ""

    @JvmStatic
    fun getApkVersion(): String = sp.getString("apk_version", "") ?: ""

    @JvmStatic
    fun setAudioMode(value: Int) = sp.edit().putInt("audio_mode", value).apply()

    /**
     * Writes auto_download, the same key the autoDownload property reads and writes.
     */
    @JvmStatic
    fun setAutoDownload(value: Boolean) = sp.edit().putBoolean("auto_download", value).apply()

    @JvmStatic
    fun setAutoSave(value: Boolean) = sp.edit().putBoolean("auto_save", value).apply()

    @JvmStatic
    fun setAutoShowAnnouncement(value: Boolean) = sp.edit().putBoolean("auto_show_announcement", value).apply()

    fun isAutoShowAnnouncement(): Boolean = sp.getBoolean("auto_show_announcement", true)

    @JvmStatic
    fun setBubbleFirstShowTime(value: Long) = sp.edit().putLong("bubble_first_show_time", value).apply()

    @JvmStatic
    fun setBubbleShowCount(value: Int) = sp.edit().putInt("bubble_show_count", value).apply()

    @JvmStatic
    fun setBubbleTotalCount(value: Int) = sp.edit().putInt("bubble_total_count", value).apply()

    /**
     * Writes cloud_sync, the key the isCloudSync property reads.
     */
    @JvmStatic
    fun setCloudSync(value: Boolean) = sp.edit().putBoolean("cloud_sync", value).apply()

    @JvmStatic
    fun setContentLanguage(value: String) = sp.edit().putString("content_language", value).apply()

    @JvmStatic
    fun setCoverUrl(value: String) = sp.edit().putString("cover_url", value).apply()

    @JvmStatic
    fun setCustomTitle(value: String) = sp.edit().putString("custom_title", value).apply()

    @JvmStatic
    fun setDarkOverlay(value: Boolean) = sp.edit().putBoolean("dark_overlay", value).apply()

    @JvmStatic
    fun setDebugEnabled(value: Boolean) = sp.edit().putBoolean("debug_enabled", value).apply()

    @JvmStatic
    fun setDetailGuidePending(value: Boolean) = sp.edit().putBoolean("detail_guide_pending", value).apply()

    @JvmStatic
    fun setDetailRecommendGuideShown(value: Boolean) = sp.edit().putBoolean("detail_recommend_guide_shown", value).apply()

    @JvmStatic
    fun setDeviceToken(value: String) = sp.edit().putString("device_token", value).apply()

    @JvmStatic
    fun setDownloadBytes(value: Int) = sp.edit().putInt("download_bytes", value).apply()

    @JvmStatic
    fun setDownloadOnWifi(value: Boolean) = sp.edit().putBoolean("download_on_wifi", value).apply()

    @JvmStatic
    fun setEnteredFromChannel(value: Boolean) = sp.edit().putBoolean("entered_from_channel", value).apply()

    @JvmStatic
    fun setEntranceDotShown(value: Boolean) = sp.edit().putBoolean("entrance_dot_shown", value).apply()

    @JvmStatic
    fun setFamilyConfirmStr(value: String) = sp.edit().putString("create_family_confirm_str", value).apply()

    /**
     * The key is built from the argument: arg0 = 5 writes family_control_button_update_time_5, and
     * a null arg0 writes the key ending in _null.
     */
    @JvmStatic
    fun setFamilyControlButtonUpdateTime(arg0: Any?, value: Long) = sp.edit().putLong("family_control_button_update_time" + "_" + arg0, value).apply()

    @JvmStatic
    fun setFamilyGuideShowTime(value: Long) = sp.edit().putLong("family_guide_show_time", value).apply()

    @JvmStatic
    fun setGlobalGuideShown(value: Boolean) = sp.edit().putBoolean("global_guide_shown", value).apply()

    /**
     * Writes sing_guide_dismissed, the key the singGuideDismissed property reads.
     */
    @JvmStatic
    fun setGuideActiveValue(value: Boolean) = sp.edit().putBoolean("sing_guide_dismissed", value).apply()

    @JvmStatic
    fun setGuidePageShown(value: Boolean) = sp.edit().putBoolean("guide_page_shown", value).apply()

    /**
     * Writes sing_guide_available, the key the singGuideAvailable property reads.
     */
    @JvmStatic
    fun setGuideShownValue(value: Boolean) = sp.edit().putBoolean("sing_guide_available", value).apply()

    @JvmStatic
    fun setGuideTypeValue(value: Int) = sp.edit().putInt("guide_type_value", value).apply()

    @JvmStatic
    fun setHasPendingDeeplink(value: Boolean) = sp.edit().putBoolean("has_pending_deeplink", value).apply()

    @JvmStatic
    fun setHighQuality(value: Boolean) = sp.edit().putBoolean("high_quality", value).apply()

    @JvmStatic
    fun setHistoryPointShown(value: Boolean) = sp.edit().putBoolean("history_point_shown", value).apply()

    @JvmStatic
    fun setHomeGuideOneDone(value: Boolean) = sp.edit().putBoolean("home_guide_one_done", value).apply()

    @JvmStatic
    fun setHomeGuideThreeDone(value: Boolean) = sp.edit().putBoolean("home_guide_three_done", value).apply()

    @JvmStatic
    fun setHomeGuideTwoDone(value: Boolean) = sp.edit().putBoolean("home_guide_two_done", value).apply()

    @JvmStatic
    fun setIdleRtcToKaxTime(value: Long) = sp.edit().putLong("idle_rtc_to_kax_time", value).apply()

    @JvmStatic
    fun setJoinTypeTipShown(value: Boolean) = sp.edit().putBoolean("join_type_tip_shown", value).apply()

    @JvmStatic
    fun setKeyboardHeight(value: Int) = sp.edit().putInt("keyboard_height", value).apply()

    /**
     * Writes language_list_json, which getLanguageListJson reads back.
     */
    @JvmStatic
    fun setLanguageListJson(value: String) = sp.edit().putString("language_list_json", value).apply()

    @JvmStatic
    fun setLastLoginGuideTime(value: Long) = sp.edit().putLong("last_login_guide_time", value).apply()

    @JvmStatic
    fun setLastPingTime(value: Long) = sp.edit().putLong("last_ping_time", value).apply()

    @JvmStatic
    fun setLastRecordType(value: Int) = sp.edit().putInt("last_record_type", value).apply()

    @JvmStatic
    fun setLastSeen(value: Long) = sp.edit().putLong("last_seen", value).apply()

    @JvmStatic
    fun setLaunchFlag(value: Boolean) = sp.edit().putBoolean("launch_flag", value).apply()

    @JvmStatic
    fun setLeftRoom(value: Boolean) = sp.edit().putBoolean("left_room", value).apply()

    @JvmStatic
    fun setLocalSyncTime(value: Int) = sp.edit().putInt("local_sync_time", value).apply()

    @JvmStatic
    fun setNewUserRecommendShowTimes(value: Int) = sp.edit().putInt("new_user_recommend_show_times", value).apply()

    @JvmStatic
    fun setPendingDeeplink(value: String) = sp.edit().putString("pending_deeplink", value).apply()

    @JvmStatic
    fun setPersonalizedAds(value: Boolean) = sp.edit().putBoolean("personalized_ads", value).apply()

    @JvmStatic
    fun setPopularFeedLoaded(value: Boolean) = sp.edit().putBoolean("popular_feed_loaded", value).apply()

    @JvmStatic
    fun setPreferCountry(value: String) = sp.edit().putString("prefer_country", value).apply()

    @JvmStatic
    fun setPulseShown(value: Boolean) = sp.edit().putBoolean("pulse_shown", value).apply()

    @JvmStatic
    fun setRealName(value: Long) = sp.edit().putLong("real_name", value).apply()

    @JvmStatic
    fun setRecallBarShown(value: Boolean) = sp.edit().putBoolean("recall_bar_shown", value).apply()

    @JvmStatic
    fun setRecallUrl(value: String) = sp.edit().putString("recall_url", value).apply()

    @JvmStatic
    fun setRecordType(value: Int) = sp.edit().putInt("record_type", value).apply()

    @JvmStatic
    fun setRecordingGuideShown(value: Boolean) = sp.edit().putBoolean("recording_guide_shown", value).apply()

    @JvmStatic
    fun setScrollGuideShown(value: Boolean) = sp.edit().putBoolean("scroll_guide_shown", value).apply()

    @JvmStatic
    fun setSeenPlayDetailGuide(value: Boolean) = sp.edit().putBoolean("seen_play_detail_guide", value).apply()

    @JvmStatic
    fun setSeenRedTabIndex(value: Int) = sp.edit().putInt("seen_red_tab_index", value).apply()

    @JvmStatic
    fun setSelectedCountryCode(value: String) = sp.edit().putString("selected_country_code", value).apply()

    @JvmStatic
    fun setSelectedGameIndex(value: Int) = sp.edit().putInt("selected_game_index", value).apply()

    /**
     * Writes sing_language_code, the same key as setSingLanguageCode, so either call sets what
     * getSingLanguageCode returns.
     */
    @JvmStatic
    fun setSelectedLanguageCode(value: String) = sp.edit().putString("sing_language_code", value).apply()

    /**
     * Assigns through category, so the JSON lands under share_friends_json and targetUsers reads
     * it as well.
     */
    @JvmStatic
    fun setShareFriendsJson(value: String) {
        category = value
    }

    /**
     * Writes show_count_ followed by arg0, for example show_count_3 for 3. getShowCount with the
     * same argument reads it.
     */
    @JvmStatic
    fun setShowCount(arg0: Any?, value: Int) = sp.edit().putInt("show_count" + "_" + arg0, value).apply()

    @JvmStatic
    fun setShowRedDot(value: Boolean) = sp.edit().putBoolean("show_red_dot", value).apply()

    @JvmStatic
    fun setShowReportChatTip(value: Boolean) = sp.edit().putBoolean("show_report_chat_tip", value).apply()

    @JvmStatic
    fun setShowThumbGuide(value: Boolean) = sp.edit().putBoolean("show_thumb_guide", value).apply()

    @JvmStatic
    fun setShowTime(arg0: Any?, value: Long) = sp.edit().putLong("show_time" + "_" + arg0, value).apply()

    @JvmStatic
    fun setSingLanguageCode(value: String) = sp.edit().putString("sing_language_code", value).apply()

    @JvmStatic
    fun setSquareEnabled(value: Boolean) = sp.edit().putBoolean("square_enabled", value).apply()

    @JvmStatic
    fun setStyleType(value: Int) = sp.edit().putInt("style_type", value).apply()

    @JvmStatic
    fun setSupportMultiple(value: Boolean) = sp.edit().putBoolean("support_multiple", value).apply()

    @JvmStatic
    fun setSwipeFinish(value: Boolean) = sp.edit().putBoolean("swipe_finish", value).apply()

    @JvmStatic
    fun setTagGuideShown(value: Boolean) = sp.edit().putBoolean("tag_guide_shown", value).apply()

    @JvmStatic
    fun setTagTipShown(value: Boolean) = sp.edit().putBoolean("tag_tip_shown", value).apply()

    @JvmStatic
    fun setTaskGuideShown(value: Boolean) = sp.edit().putBoolean("task_guide_shown", value).apply()

    @JvmStatic
    fun setTaskTipClickTime(value: Long) = sp.edit().putLong("task_tip_click_time", value).apply()

    @JvmStatic
    fun setThemeName(value: String) = sp.edit().putString("theme_name", value).apply()

    @JvmStatic
    fun setToFollowFromShareRecord(value: Boolean) = sp.edit().putBoolean("to_follow_from_share_record", value).apply()

    @JvmStatic
    fun setTrackingServerEnabled(value: Boolean) = sp.edit().putBoolean("tracking_server_enabled", value).apply()

    @JvmStatic
    fun setUserVideoGuideShown(value: Boolean) = sp.edit().putBoolean("user_video_guide_shown", value).apply()

    /**
     * Writes verified, read by both the isVerified property and the isVerified() function.
     */
    @JvmStatic
    fun setVerified(value: Boolean) = sp.edit().putBoolean("verified", value).apply()

    @JvmStatic
    fun setVideoPreview(value: Boolean) = sp.edit().putBoolean("video_preview", value).apply()

    @JvmStatic
    fun shouldShowAudioModeTip(): Boolean = sp.getBoolean("should_show_audio_mode_tip", false)

    @JvmStatic
    fun shouldShowRoomInfoTip(): Boolean = sp.getBoolean("should_show_room_info_tip", false)

    // Settings read and written under the name settings.AppSettings (guides and tips shown once, red dots, language choices).
    @JvmStatic fun isTrimLimitTipShown(): Boolean = sp.getBoolean("trim_limit_tip_shown", false)
    /**
     * The shown-once flags in this group start false, and each setter writes the same key its
     * reader reads.
     */
    @JvmStatic fun setTrimLimitTipShown(value: Boolean) = sp.edit().putBoolean("trim_limit_tip_shown", value).apply()
    @JvmStatic fun isSeatEmojiGuideShown(): Boolean = sp.getBoolean("seat_emoji_guide_shown", false)
    @JvmStatic fun setSeatEmojiGuideShown(value: Boolean) = sp.edit().putBoolean("seat_emoji_guide_shown", value).apply()
    @JvmStatic fun setSeatEmojiEntryState(value: Int) = sp.edit().putInt("seat_emoji_entry_state", value).apply()
    /**
     * Defaults to true until show_red_dot_setting is written.
     */
    @JvmStatic fun isShowRedDotSetting(): Boolean = sp.getBoolean("show_red_dot_setting", true)
    @JvmStatic fun isPlayFxNewEnabled(): Boolean = sp.getBoolean("play_fx_new_enabled", true)
    @JvmStatic fun setPlayFxNewEnabled(value: Boolean) = sp.edit().putBoolean("play_fx_new_enabled", value).apply()
    @JvmStatic fun hasShownClipTip(): Boolean = sp.getBoolean("clip_tip_shown", false)
    @JvmStatic fun setShownClipTip(value: Boolean) = sp.edit().putBoolean("clip_tip_shown", value).apply()
    /**
     * Both push-activity flags read true until their matching setter writes false.
     */
    @JvmStatic fun shouldShowPushActivityNew(): Boolean = sp.getBoolean("show_push_activity_new", true)
    @JvmStatic fun setShowPushActivityNew(value: Boolean) = sp.edit().putBoolean("show_push_activity_new", value).apply()
    @JvmStatic fun shouldShowPushActivityGuide(): Boolean = sp.getBoolean("show_push_activity_guide", true)
    @JvmStatic fun setShowPushActivityGuide(value: Boolean) = sp.edit().putBoolean("show_push_activity_guide", value).apply()
    /**
     * Nothing is stored in this file: the call goes to config.AppConfig.saveFilterVersion with the
     * same id and version.
     */
    @JvmStatic fun saveFilterVersion(id: Int, version: Int) = config.AppConfig.saveFilterVersion(id, version)
    @JvmStatic fun setDailyTaskRedDotDay(value: Int) = sp.edit().putInt("daily_task_red_dot_day", value).apply()
    /**
     * -1 before the first write, so any day number a caller compares with it differs until a value
     * is stored.
     */
    @JvmStatic fun getDailyTaskRedDotDay(): Int = sp.getInt("daily_task_red_dot_day", -1)
    /**
     * The key is prefixed: getUpdateTime("a") reads update_time_a, the key setUpdateTime("a", t)
     * writes. It is 0 before any write.
     */
    @JvmStatic fun getUpdateTime(key: String): Long = sp.getLong("update_time_$key", 0L)
    @JvmStatic fun setUpdateTime(key: String, time: Long) = sp.edit().putLong("update_time_$key", time).apply()
    @JvmStatic fun isFamilyPageTipEnabled(): Boolean = sp.getBoolean("family_page_tip_enabled", false)
    @JvmStatic fun hasFamilyPageTipShown(): Boolean = sp.getBoolean("family_page_tip_shown", false)
    @JvmStatic fun isSquareGuideEnabled(): Boolean = sp.getBoolean("square_guide_enabled", false)
    @JvmStatic fun isSquareGuideShown(): Boolean = sp.getBoolean("square_guide_shown", false)
    @JvmStatic fun setSquareGuideShown(value: Boolean) = sp.edit().putBoolean("square_guide_shown", value).apply()
    @JvmStatic fun isDraftGuideShown(): Boolean = sp.getBoolean("draft_guide_shown", false)
    @JvmStatic fun setDraftGuideShown(value: Boolean) = sp.edit().putBoolean("draft_guide_shown", value).apply()
    /**
     * Reads the same privacy_accepted flag as isPrivacyAccepted, not agreed_terms, which
     * isAgreedTerms uses.
     */
    @JvmStatic fun isAgreePolicy(): Boolean = isPrivacyAccepted
    @JvmStatic fun setRecallBarEnabled(value: Boolean) = sp.edit().putBoolean("recall_bar_enabled", value).apply()
    @JvmStatic fun setRecallBarData(value: String?) = sp.edit().putString("recall_bar_data", value).apply()
    @JvmStatic fun isTabHintShown(): Boolean = sp.getBoolean("tab_hint_shown", false)
    @JvmStatic fun setTabHintShown(value: Boolean) = sp.edit().putBoolean("tab_hint_shown", value).apply()
    @JvmStatic fun isUserRecall(): Boolean = sp.getBoolean("user_recall", false)
    @JvmStatic fun setUserRecall(value: Boolean) = sp.edit().putBoolean("user_recall", value).apply()
    /**
     * Returns null, not "", when user_recall_data was never written or was set to null.
     */
    @JvmStatic fun getUserRecallData(): String? = sp.getString("user_recall_data", null)
    @JvmStatic fun setUserRecallData(value: String?) = sp.edit().putString("user_recall_data", value).apply()
    @JvmStatic fun isQuickEntryRoomDotShown(): Boolean = sp.getBoolean("quick_entry_room_dot_shown", false)
    @JvmStatic fun setQuickEntryRoomDotShown(value: Boolean) = sp.edit().putBoolean("quick_entry_room_dot_shown", value).apply()
    @JvmStatic fun setSingPreferLanguageCode(value: String) = sp.edit().putString("sing_prefer_language_code", value).apply()
    /**
     * Reads sing_prefer_language_code, written by setSingPreferLanguageCode.
     */
    @JvmStatic fun getPreferLanguage(): String = sp.getString("sing_prefer_language_code", "") ?: ""
    @JvmStatic fun setLanguageCode(value: String) = sp.edit().putString("language_code", value).apply()
    /**
     * Reads language_code, written by setLanguageCode. This is a separate key from language, which
     * the language property uses.
     */
    @JvmStatic fun getPrimaryLanguageCode(): String = sp.getString("language_code", "") ?: ""
    /**
     * Returns content_language, the same value getContentLanguage gives.
     */
    @JvmStatic fun getSecondaryLanguageCode(): String = getContentLanguage()
    @JvmStatic fun getRecommendLanguage(): String = sp.getString("recommend_language", "") ?: ""

    /** A song the app was opened for (a link's song_id): the sing page's Recommend tab asks for it once. */
    @JvmStatic fun getPendingSongId(): String = sp.getString("pending_song_id", "") ?: ""
    /**
     * Writing "" leaves the key present with an empty value, which getPendingSongId returns just
     * as it would for an absent key.
     */
    @JvmStatic fun setPendingSongId(songId: String) = sp.edit().putString("pending_song_id", songId).apply()

    /** The channel the app was opened from (a link's channel_extra), sent once with the Recommend tab. */
    @JvmStatic fun getChannelExtra(): String = sp.getString("channel_extra", "") ?: ""
    @JvmStatic fun setChannelExtra(extra: String) = sp.edit().putString("channel_extra", extra).apply()
    /**
     * Reads language_list_json, written by setLanguageListJson; it is "" before that.
     */
    @JvmStatic fun getLanguageListJson(): String = sp.getString("language_list_json", "") ?: ""
    @JvmStatic fun saveCollectionEmptyHeight(value: Int) = sp.edit().putInt("collection_empty_height", value).apply()
    @JvmStatic fun getCollectionEmptyHeight(): Int = sp.getInt("collection_empty_height", 0)
    /**
     * Returns null, not "", when night_no_disturbing_times was never written.
     */
    @JvmStatic fun getNightNoDisturbingTimes(): String? = sp.getString("night_no_disturbing_times", null)
    @JvmStatic fun isTrendGuideShown(): Boolean = sp.getBoolean("trend_guide_shown", false)
    @JvmStatic fun setTrendGuideShown(value: Boolean) = sp.edit().putBoolean("trend_guide_shown", value).apply()
    @JvmStatic fun getTrendGuideTime(): Long = sp.getLong("trend_guide_time", 0L)
    @JvmStatic fun setTrendPreloadCount(value: Int) = sp.edit().putInt("trend_preload_count", value).apply()
    @JvmStatic fun setTrendCacheDuration(value: Long) = sp.edit().putLong("trend_cache_duration", value).apply()
    @JvmStatic fun setLongPlayTime(value: Long) = sp.edit().putLong("long_play_time", value).apply()
    /**
     * Reads true until setShowAutoPlayTips writes false.
     */
    @JvmStatic fun shouldShowAutoPlayTips(): Boolean = sp.getBoolean("show_auto_play_tips", true)
    @JvmStatic fun setShowAutoPlayTips(value: Boolean) = sp.edit().putBoolean("show_auto_play_tips", value).apply()
    @JvmStatic fun setMainPageStayed(value: Boolean) = sp.edit().putBoolean("main_page_stayed", value).apply()
    /** How many times the app has started, and whether this start is the first. */
    @JvmStatic fun getStartAppCount(): Int = sp.getInt("start_app_count", 0)
    /**
     * The caller reads the count with getStartAppCount and writes it back here. The two calls are
     * separate, for example read 4, then write 5.
     */
    @JvmStatic fun setStartAppCount(value: Int) = sp.edit().putInt("start_app_count", value).apply()
    @JvmStatic fun setFirstLaunch(value: Boolean) = sp.edit().putBoolean("first_launch", value).apply()
    /** The push service's token, kept once it is given. */
    @JvmStatic fun getPushToken(): String? = sp.getString("push_token", null)
    @JvmStatic fun isHighPerformanceEnabled(): Boolean = sp.getBoolean("high_performance_enabled", false)
    @JvmStatic fun setXmagicLoadError(value: Int) = sp.edit().putInt("xmagic_load_error", value).apply()
    /** The anchor's chosen live picture quality (0 the default). */
    @JvmStatic fun getLiveQuality(): Int = sp.getInt("live_quality", 0)
    /** Where the streaming engine keeps its data: the app's files folder. */
    @JvmStatic fun getDefaultDataPath(): String = com.lorrenia.quasato.core.toolkit.AppContextHolder.getContext().filesDir.absolutePath
}
