package prefs

/** The environment the app runs in: its build's channel. */
object AppEnvironment {
    /** A production build (the production store's channel). */
    @JvmStatic
    fun isProduction(): Boolean = appinfo.AppConfig.channel == appinfo.BuildChannel.CI_PROD

    object Current {
        @JvmStatic
        fun getChannel(): String = appinfo.AppConfig.channel.name
    }
}
