package appinfo

/**
 * Which variant of the app this build is: the party, live or moment app, each with its own main
 * tabs, or the main app (no variant).
 */
object AppInfo {
    const val PARTY = "party"
    const val LIVE = "live"
    const val MOMENT = "moment"

    @JvmStatic var variant: String = ""

    @JvmStatic fun getInstance(): AppInfo = this

    /** The app's tag (its name), as a media session names itself. */
    @JvmStatic fun getTag(): String = AppConfig.appName

    /** The app's name, as shares name it. */
    @JvmStatic fun getAppName(): String = AppConfig.appName

    /** The app's download page, tagged with where the link was shared from ([source]). */
    @JvmStatic fun getDownloadUrl(source: String): String = config.AppConfig.DownloadConfig.getBaseUrl() + "/download?from=" + source

    @JvmStatic fun isPartyVariant(): Boolean = variant == PARTY

    @JvmStatic fun isLiveVariant(): Boolean = variant == LIVE

    @JvmStatic fun isMomentVariant(): Boolean = variant == MOMENT

    /** The main app (no variant). */
    @JvmStatic fun isPrimaryVariant(): Boolean = variant.isEmpty()

    /** The party app, the other one that sings duets. */
    @JvmStatic fun isSecondaryVariant(): Boolean = isPartyVariant()

    /** Songs are sung in chorus in the apps that sing duets: the main app and the party app. */
    @JvmStatic fun isChorusEnabled(): Boolean = isPrimaryVariant() || isSecondaryVariant()

    /** Whether this is a debug build, as the application said when it started ([AppConfig]). */
    @JvmStatic fun isDebug(): Boolean = AppConfig.isDebug

    /** The app's version name ("1.2.3"). */
    @JvmStatic fun getVersionName(): String = AppConfig.versionName

    /** Where this build is published ([AppConfig.channel]). */
    @JvmStatic fun getBuildEnv(): BuildChannel = AppConfig.channel

    /** A build that talks to the test environment (a developer's build). */
    @JvmStatic fun isTestEnvironment(): Boolean = AppConfig.channel == BuildChannel.DEV

    /** The terms, privacy and help pages, among the app's web pages (config.AppConfig.DownloadConfig). */
    @JvmStatic fun termsUrl(): String = config.AppConfig.DownloadConfig.getTermsUrl()

    @JvmStatic fun privacyUrl(): String = config.AppConfig.DownloadConfig.getPrivacyUrl()

    @JvmStatic fun helpUrl(): String = config.AppConfig.DownloadConfig.getBaseUrl() + "/a-vue3/help"
}
