package ads

import com.lorrenia.quasato.shared.ad.bean.AdConfigBean

/**
 * Stand-in for the ad placements' config lookup: the ad networks' SDKs are not rebuilt and their
 * console sends no placement config here, so no placement has one and no ad is requested.
 */
object AdConfigManager {
    fun getConfig(place: String): AdConfigBean? = null
}
