package com.lorrenia.quasato.shared.ad.nativead.view.banner

import adcallback.AdCallback
import android.content.Context
import android.widget.FrameLayout
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean

/**
 * The TopOn banner's place in a banner ad view (1: height = width / 6.4, 3: width / 3.2). The TopOn SDK is not in
 * the build (the ad stand-in makes no ad), so it loads no banner.
 */
class TopOnBannerAdView(context: Context, private val ratio: Int, private val absWidth: Int) : FrameLayout(context) {
    var adListener: AdCallback? = null
    var needReMeasure = false

    fun loadAd(ad: NativeAdBean) {}

    fun destroyBanner() {
        removeAllViews()
    }
}
