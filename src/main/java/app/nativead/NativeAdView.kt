/*
 * Container view that chooses a concrete ad view from the ad's native type.
 */
package app.nativead

import adtype.NativeAdType
import adview.BaseNativeAdView
import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.nativead.bean.NativeAdBean

class NativeAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseNativeAdView(context, attrs, defStyleAttr) {

    override fun bindAd(adData: NativeAdBean) {
        // Only TOPON ads get a child TopOnAdView, added before binding; other types leave the
        // container unchanged, and each call adds another child.
        when (adData.nativeAdType) {
            NativeAdType.TOPON -> {
                val view = TopOnAdView(context)
                addView(view)
                view.bindAd(adData)
            }
            else -> {}
        }
    }
}
