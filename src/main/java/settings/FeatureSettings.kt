package settings

import app.config.RemoteConfigCenter

/** The feed's feature switches from the remote config: preloading the coming videos and the next post's images (off unless set). */
object FeatureSettings {
    @JvmStatic
    fun isVideoPreloadEnabled(): Boolean = RemoteConfigCenter.getConfigOrDefault("feature_video_preload", Boolean::class.javaObjectType, false)

    @JvmStatic
    fun isImagePreloadEnabled(): Boolean = RemoteConfigCenter.getConfigOrDefault("feature_image_preload", Boolean::class.javaObjectType, false)
}
