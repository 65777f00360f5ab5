package settings

import app.config.RemoteConfigCenter

/** The ads level that the remote config gives this user (0 when it gives none), as the developer screen shows it. */
object AdvertisementLevel {
    @JvmStatic
    fun getLevelText(): String =
        RemoteConfigCenter.getConfigOrDefault("advertisement_level", Int::class.javaObjectType, 0).toString()
}
