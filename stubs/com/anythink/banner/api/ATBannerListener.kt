package com.anythink.banner.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

/** Stand-in for the TopOn ad SDK's banner listener (an ad service, not rebuilt): what a banner tells its host. */
interface ATBannerListener {
    fun onBannerLoaded()
    fun onBannerFailed(error: AdError?)
    fun onBannerClicked(info: ATAdInfo?)
    fun onBannerShow(info: ATAdInfo?)
    fun onBannerClose(info: ATAdInfo?)
    fun onBannerAutoRefreshed(info: ATAdInfo?)
    fun onBannerAutoRefreshFail(error: AdError?)
}
