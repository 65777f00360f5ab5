package app

import com.lorrenia.quasato.core.toolkit.App

/**
 * Facts about the installed app, read from the package manager.
 */
object AppInfo {

    /** The live rooms show their songs' lyric (on in every build). */
    @JvmStatic
    fun showLyric(): Boolean = true

    /** Whether this is a debug build. */
    @JvmStatic
    fun isDebug(): Boolean = appinfo.AppConfig.isDebug

    /** The installed version's name, empty when the package manager does not know it. */
    @JvmStatic
    fun getVersionName(): String {
        val context = App.getContext()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** The build's flavor, from its package name's last part: lite, go, pro, or the main app. */
    private fun flavor(): String = App.getContext().packageName.substringAfterLast('.').let {
        if (it == "lite" || it == "go" || it == "pro") it else "main"
    }

    @JvmStatic
    fun isMainFlavor(): Boolean = flavor() == "main"

    @JvmStatic
    fun isLiteFlavor(): Boolean = flavor() == "lite"

    @JvmStatic
    fun isGoFlavor(): Boolean = flavor() == "go"

    @JvmStatic
    fun isProFlavor(): Boolean = flavor() == "pro"

    /** Whether the Pro membership is offered: the VIP page is in every build. */
    @JvmStatic
    fun isProAvailable(): Boolean = true

    /** Whether Pro song trials are offered (in every build; whether a song has one is its record info's canTryPro). */
    @JvmStatic
    fun isProTrialAvailable(): Boolean = true

    /** The main screen's activity, the launcher. */
    @JvmStatic
    fun getMainActivityClass(): Class<*> = com.lorrenia.quasato.activity.MainActivity::class.java
}
