package com.anythink.nativead.api

import com.anythink.core.api.ATAdInfo

/** Stand-in for the TopOn ad SDK's ATNativeEventListener (an ad service, not rebuilt): told when a native ad shows, is clicked or plays its video. */
interface ATNativeEventListener {
    fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?)
    fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?)
    fun onAdVideoStart(view: ATNativeAdView?)
    fun onAdVideoEnd(view: ATNativeAdView?)
    fun onAdVideoProgress(view: ATNativeAdView?, progress: Int)
}
