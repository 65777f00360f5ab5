package adinfo

import com.anythink.core.api.ATAdInfo

/** What an ad's info tells: the ad network that served it (its `network_name`, else its number). */
object AdInfoUtils {
    @JvmStatic
    fun resourceName(info: ATAdInfo): String? =
        info.extInfoMap?.get("network_name") as? String ?: info.networkFirmId.takeIf { it > 0 }?.toString()
}
