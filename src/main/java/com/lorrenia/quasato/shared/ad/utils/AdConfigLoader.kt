package com.lorrenia.quasato.shared.ad.utils

import com.lorrenia.quasato.shared.ad.bean.AdConfigBean

/**
 * An ad place's config from the list the caller kept, for places the ad helper has none for. No ad
 * network is built in, so no newer list is fetched and [onLoaded] is not called.
 */
object AdConfigLoader {
    @JvmStatic
    fun fetchAdConfig(place: String, configs: List<AdConfigBean>?, onLoaded: (List<AdConfigBean>?) -> Unit): AdConfigBean? =
        configs?.firstOrNull { it.place == place }
}
