package sharing

import app.config.RemoteConfigCenter

/** Which share channels the detail pages offer under a content: the remote config's switches, on when it gives none. */
object ShareChannelConfig {
    @JvmStatic
    fun isWhatsAppEnabled(): Boolean =
        RemoteConfigCenter.getConfigOrDefault("share_whatsapp_enabled", Boolean::class.javaObjectType, true)

    @JvmStatic
    fun isFacebookEnabled(): Boolean =
        RemoteConfigCenter.getConfigOrDefault("share_facebook_enabled", Boolean::class.javaObjectType, true)
}
