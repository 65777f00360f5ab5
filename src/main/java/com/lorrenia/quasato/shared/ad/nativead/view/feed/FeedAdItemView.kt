/*
 * Picks a child view for a native ad by its nativeAdType. For BucketViewModel.TOPON it builds a
 * TopOnFeedAdItemView, adds it and hands it the ad, while any other type leaves this view empty.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.feed

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.adinterface.nativead.view.AbsAdView
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView
import adtype.BucketViewModel

class FeedAdItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AbsAdView(context, attrs, defStyleAttr) {
    override fun renderAd(adData: NativeAdBean) {
        when (adData.nativeAdType) {
            BucketViewModel.TOPON -> {
                val topOnAdView = TopOnFeedAdItemView(context)
                addView(topOnAdView)
                topOnAdView.showAd(adData)
            }
            else -> {}
        }
    }
}
