/*
 * Attaches a TopOnSongDetailAdView child for a native ad and passes it the data, but only when
 * nativeAdType is BucketViewModel.TOPON.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.songdetail

import adtype.BucketViewModel
import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.adinterface.nativead.view.AbsAdView

class SongDetailAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsAdView(context, attrs, defStyleAttr) {

    override fun renderAd(adData: NativeAdBean) {
        // Any other ad type hits the empty else branch, so this container gets no child.
        when (adData.nativeAdType) {
            BucketViewModel.TOPON -> {
                // Each call adds another child here, and earlier children are not removed by this
                // method.
                val view = TopOnSongDetailAdView(context)
                addView(view)
                view.showAd(adData)
            }
            else -> {}
        }
    }
}
