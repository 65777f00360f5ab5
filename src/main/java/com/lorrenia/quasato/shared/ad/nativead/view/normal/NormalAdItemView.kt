/*
 * Hosts one native ad and chooses its look from renderType, which is given at construction: 1, 2
 * and 3 pick the stagger, big card and full card TopOn views, and any other value picks the normal
 * one. Icon options set through the setters are read only when renderAd builds the normal view, so
 * they must be set before it. Ads whose nativeAdType is not BucketViewModel.TOPON get no child.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.normal

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.adinterface.INormalAdItemView
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView
import adtype.BucketViewModel

class NormalAdItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val renderType: Int = 0) :
    INormalAdItemView(context, attrs, defStyleAttr) {
    private var currentAdView: BaseTopOnAdView? = null
    private var showCircleIcon = false
    /**
     * -1 means unset and is passed on as is to TopOnNormalAdItemView, the same as iconSize below.
     */
    private var iconStartMargin: Int = -1
    private var iconSize: Int = -1
    override fun renderAd(adData: NativeAdBean) {
        when (adData.nativeAdType) {
            BucketViewModel.TOPON -> {
                val topOnAdView = when (renderType) {
                    STAGGER -> TopOnStaggerAdItemView(context)
                    BIG_CARD -> TopOnBigCardAdItemView(context)
                    FULL_CARD -> TopOnFullCardAdItemView(context)
                    else -> TopOnNormalAdItemView(context, showCircleIcon = showCircleIcon, iconStartMargin = iconStartMargin, iconSize = iconSize)
                }
                currentAdView = topOnAdView
                addView(topOnAdView)
                currentAdView?.showAd(adData)
            }
            else -> {}
        }
    }

    override fun setIconStartMargin(margin: Int) {
        iconStartMargin = margin
    }


    fun setIconSize(size: Int) {
        iconSize = size
    }

    fun onViewAttached() {

    }

    fun onViewDetached() {

    }

    fun setIsShowCircleIcon(isShowCircleIcon: Boolean) {
        showCircleIcon = isShowCircleIcon
    }

    companion object {
        const val STAGGER = 1
        const val BIG_CARD = 2
        const val FULL_CARD = 3
    }
}
