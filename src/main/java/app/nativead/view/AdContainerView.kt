/*
 * Hosts a native ad inside an AdBaseView. The setters only store the icon options, and bindAdData
 * reads them when it builds a child, so they must be called before binding to take effect. For a
 * TOPON ad, bindAdData builds a renderer view, adds it as a child and renders the data into it.
 * renderType chooses the view: RENDER_TYPE_DETAIL_V5 gets a DefaultAdView that ignores the icon
 * options, and any other value gets a ConfigurableAdView built from them.
 */
package app.nativead.view

import adbase.AdBaseView
import adbase.AdRenderView
import adtype.NativeAdType
import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.nativead.bean.NativeAdBean

class AdContainerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val renderType: Int = 0,
) : AdBaseView(context, attrs, defStyleAttr) {

    /**
     * Holds the view created by the most recent TOPON bind; it stays null until then.
     */
    private var adView: AdRenderView? = null

    // 是否显示圆形图标
    private var showCircleIcon = false

    // 图标起始边距
    private var iconStartMargin = -1

    // 图标大小
    private var iconSize = -1

    fun setIsShowCircleIcon(showCircleIcon: Boolean) {
        this.showCircleIcon = showCircleIcon
    }

    fun setIconStartMargin(iconStartMargin: Int) {
        this.iconStartMargin = iconStartMargin
    }

    fun setIconSize(iconSize: Int) {
        this.iconSize = iconSize
    }

    fun release() {
    }

    fun reset() {
    }

    override fun bindAdData(adData: NativeAdBean) {
        // Ad types other than TOPON add no child and leave adView as it was.
        when (adData.nativeAdType) {
            NativeAdType.TOPON -> {
                val view = if (renderType == RENDER_TYPE_DETAIL_V5) {
                    DefaultAdView(context)
                } else {
                    ConfigurableAdView(
                        context,
                        showCircleIcon = showCircleIcon,
                        iconStartMargin = iconStartMargin,
                        iconSize = iconSize,
                    )
                }
                this.adView = view
                addView(view)
                adView?.renderAd(adData)
            }

            else -> {
            }
        }
    }

    companion object {
        /**
         * Any renderType other than 1, including the default 0, selects the configurable view.
         */
        const val RENDER_TYPE_DETAIL_V5 = 1
    }
}
