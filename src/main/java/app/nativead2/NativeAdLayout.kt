/*
 * Picks a content view for a native ad by its type, adds that view to this layout, and then binds
 * the ad to it.
 */
package app.nativead2

import android.content.Context
import android.util.AttributeSet

import com.lorrenia.quasato.nativead.bean.NativeAdBean

import adtype.NativeAdType

import adview.AdContentView
import adview.BaseAdLayout

class NativeAdLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAdLayout(context, attr, defStyleAttr) {
    override fun bindAd(adData: NativeAdBean) {
        // Only TOPON ads get a view; any other type leaves the layout unchanged.
        when (adData.nativeAdType) {
            NativeAdType.TOPON -> {
                val adStyle: AdContentView = TopOnNativeAdLayout(context)
                // The child is attached before binding, so it already has a parent when bindAd
                // runs.
                addView(adStyle)
                adStyle.bindAd(adData)
            }
            else -> {
            }
        }
    }
}
