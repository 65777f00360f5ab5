package config

/** The app's settings and build facts; the build's version is the one the application gave at start. */
object AppConfig {
    @JvmStatic
    fun getVersionCode(): Int = appinfo.AppConfig.versionCode
}
