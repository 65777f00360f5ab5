package config

import app.config.RemoteConfigCenter

/** The feeds' remote switches, read from the remote config; unset ones are off. */
object FeedConfig {
    /** Whether a post's single picture is shown at its own shape rather than the fixed square. */
    @JvmStatic
    fun isImageScaleEnabled(): Boolean =
        RemoteConfigCenter.getConfigOrDefault("feed_image_scale", Boolean::class.javaObjectType, false)
}
