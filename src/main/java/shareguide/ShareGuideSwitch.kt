package shareguide

import app.config.RemoteConfigCenter

/** Whether the detail pages may show the share guide: the remote config's switch, off when it gives none. */
object ShareGuideSwitch {
    @JvmStatic
    fun isEnabled(): Boolean =
        RemoteConfigCenter.getConfigOrDefault("share_guide_enabled", Boolean::class.javaObjectType, false)
}
