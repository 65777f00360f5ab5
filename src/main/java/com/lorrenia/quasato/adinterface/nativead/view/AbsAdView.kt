/*
 * Base frame layout for native ad views; it holds the close, mute and callback listeners, and
 * showAd prepares the frame before the subclass's renderAd draws the bean.
 */
package com.lorrenia.quasato.adinterface.nativead.view

import adcallback.AdCallback
import adlistener.MuteListener
import adlistener.OnCloseListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean

abstract class AbsAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onCloseListener: OnCloseListener? = null

    var muteListener: MuteListener? = null

    var callBack: AdCallback? = null

    open val adListener: AdCallback?
        get() = callBack

    abstract fun renderAd(adData: NativeAdBean)

    fun showAd(adData: NativeAdBean) {
        visibility = View.VISIBLE
        // Old children are cleared first so that renderAd always starts from an empty frame and
        // repeated showAd calls don't stack ads.
        if (childCount != 0) {
            removeAllViews()
        }
        renderAd(adData)
    }

}
