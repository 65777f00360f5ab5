package com.anythink.nativead.api

import android.view.View
import com.anythink.core.api.ATAdInfo

/**
 * Stand-in for the TopOn ad SDK's NativeAd (an ad service, not rebuilt): one loaded native ad.
 * This host loads none; an ad made by a caller keeps its listeners, and once prepared its click
 * views report clicks to the event listener.
 */
class NativeAd(val adMaterial: ATNativeMaterial?, val adInfo: ATAdInfo?, val isNativeExpress: Boolean = false) {
    private var eventListener: ATNativeEventListener? = null
    private var dislikeListener: ATNativeDislikeListener? = null
    private var container: ATNativeAdView? = null

    fun setNativeEventListener(listener: ATNativeEventListener?) {
        eventListener = listener
    }

    fun setDislikeCallbackListener(listener: ATNativeDislikeListener?) {
        dislikeListener = listener
    }

    fun renderAdContainer(view: ATNativeAdView?, selfRenderView: View?) {
        container = view
    }

    fun prepare(view: ATNativeAdView?, prepareInfo: ATNativePrepareInfo?) {
        prepareInfo?.clickViewList?.forEach { clickView ->
            clickView.setOnClickListener { eventListener?.onAdClicked(view, adInfo) }
        }
        eventListener?.onAdImpressed(view, adInfo)
    }
}
