package com.anythink.nativead.api

import com.anythink.core.api.ATAdInfo

/** Stand-in for the TopOn ad SDK's ATNativeDislikeListener (an ad service, not rebuilt): told when a native ad's close button is tapped. */
abstract class ATNativeDislikeListener {
    abstract fun onAdCloseButtonClick(view: ATNativeAdView?, entity: ATAdInfo)
}
