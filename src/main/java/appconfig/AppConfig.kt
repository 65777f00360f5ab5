package appconfig

/** The app's settings that the server's configuration can override. */
object AppConfig {
    /** The icon of the main tab bar before a tab group gives one: none (empty) by default. */
    private var defaultMainTabIconUrl: String = ""

    @JvmStatic fun getDefaultMainTabIconUrl(): String = defaultMainTabIconUrl

    @JvmStatic fun setDefaultMainTabIconUrl(url: String) {
        defaultMainTabIconUrl = url
    }

    /** The country the billboard shows, as the user picked it (CountryCodes reads it back). */
    @JvmStatic fun setCountryCode(code: String) = app.prefs.AppPrefs.setSelectedCountryCode(code)
}
