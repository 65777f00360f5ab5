package appconfig

/** The app's settings that the server's configuration can override. */
object AppConfig {
    /** The soft keyboard's height as last measured (px): [config.AppSettings]'. */
    @JvmStatic var keyboardHeight: Int
        get() = config.AppSettings.getKeyboardHeight()
        set(value) = config.AppSettings.setKeyboardHeight(value)

    /** The KTV rooms are on: the room feed's card preloads a KTV room's queue (no server setting turns them off). */
    @JvmStatic fun isKtvEnabled(): Boolean = true

    /** The icon of the main tab bar before a tab group gives one: none (empty) by default. */
    private var defaultMainTabIconUrl: String = ""

    @JvmStatic fun getDefaultMainTabIconUrl(): String = defaultMainTabIconUrl

    @JvmStatic fun setDefaultMainTabIconUrl(url: String) {
        defaultMainTabIconUrl = url
    }

    /** The country the billboard shows, as the user picked it (CountryCodes reads it back). */
    @JvmStatic fun setCountryCode(code: String) = app.prefs.AppPrefs.setSelectedCountryCode(code)

    /** The sing home's tab the user was last on (its id), -1 before one is picked. */
    @JvmStatic fun getLastSingTabId(): Int = app.prefs.AppPrefs.getPrefs().getInt("last_sing_tab_id", -1)

    @JvmStatic fun setLastSingTabId(id: Int) = app.prefs.AppPrefs.getPrefs().putInt("last_sing_tab_id", id)

    /** Whether the sing home opens on its default tab rather than the last one. */
    @JvmStatic fun isLastSingTabIgnored(): Boolean = app.prefs.AppPrefs.getPrefs().getBoolean("last_sing_tab_ignored", false)

    /** Whether the new user's language step takes up to three languages (one by default). */
    @JvmStatic fun isLanguageMultiSelect(): Boolean = app.prefs.AppPrefs.getPrefs().getBoolean("language_multi_select", false)

    /** Keeps the name of the language picked on the new user's language step (single pick). */
    @JvmStatic fun setLanguageName(name: String) = app.prefs.AppPrefs.getPrefs().putString("language_name", name)

    /** Whether the mix feed tells a muted user that its second card plays with sound (on by default). */
    @JvmStatic val isMuteTipEnabled: Boolean get() = app.prefs.AppPrefs.getPrefs().getBoolean("mute_tip_enabled", true)

    /** Whether the server turned the mix feed's auto scroll off. */
    @JvmStatic val isAutoScrollDisabled: Boolean get() = app.prefs.AppPrefs.getPrefs().getBoolean("auto_scroll_disabled", false)

    /** The id of a trend tab the server asked to refresh, blank when none. */
    @JvmStatic var pendingRefreshId: String
        get() = app.prefs.AppPrefs.getPrefs().getString("pending_refresh_id", "") ?: ""
        set(value) = app.prefs.AppPrefs.getPrefs().putString("pending_refresh_id", value)

    /** The developer pages' overrides: the audio 3A engine (-1 not set, 0 webrtc, 2 zego) and the Kax streamer's protocol (0 not set, 1 udp, 2 tcp). */
    @JvmStatic fun getAudio3AEngineType(): Int = app.prefs.AppPrefs.getPrefs().getInt("audio_3a_engine_type", -1)

    @JvmStatic fun setAudio3AEngineType(type: Int) = app.prefs.AppPrefs.getPrefs().putInt("audio_3a_engine_type", type)

    @JvmStatic fun getKaxStreamerProtocol(): Int = app.prefs.AppPrefs.getPrefs().getInt("kax_streamer_protocol", 0)

    @JvmStatic fun setKaxStreamerProtocol(protocol: Int) = app.prefs.AppPrefs.getPrefs().putInt("kax_streamer_protocol", protocol)
}
