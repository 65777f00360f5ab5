/*
 * Wraps an ATBannerView in a FrameLayout, sizes it from a ratio code and a reference width, and
 * passes its load, show, click and close events to an AdCallback and to analytics. loadAd sets the
 * placement and scenario, installs the listeners, reports the request and starts the load, either
 * at once with size extras or, for ratio 2, after a post once the view has its own size. While
 * attached with needReMeasure on, a main-thread loop re-measures the banner every 300 ms, or every
 * 1000 ms after a show. The show, failure and close callbacks set adShown, which picks that delay.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.banner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import adpage.AdPageNames
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.ad.utils.AdReporter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import adinfo.AdInfoUtils
import adcallback.AdCallback
import java.util.HashMap

class TopOnBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    // 1: height = width / 6.4, 2: sized to the view, 3: height = width / 3.2
    private val ratio: Int = 1,
    private val absWidth: Int = ScreenUtils.getScreenWidth()

) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val tag = "TopOnAd"
    var adListener: AdCallback? = null
    private var bannerView: ATBannerView? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set by the parent before attachment; when false, both startRefresh and remeasureBanner
     * return without doing anything.
     */
    var needReMeasure: Boolean = false
    private var adShown = false

    // Re-measures the banner again and again while attached; slower once an ad is shown
    private val refreshTask = object : Runnable {
        override fun run() {
            remeasureBanner()
            // Each run reposts itself, so the loop only stops when cancelRefresh removes it.
            val postDelay = if (adShown) 1000L else 300L
            mainHandler.postDelayed(this, postDelay)

        }
    }

    init {
        // Prefers the Activity found by unwrapping the context; if there is none it falls back to
        // the plain context.
        bannerView = context.getActivity()?.let { ATBannerView(it) } ?: ATBannerView(context)
        val layoutParams = when (ratio) {
            // With absWidth 1080 the height is 1080 / 6.4 = 168.75, truncated to 168 px.
            1 -> LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (absWidth * 1f / 6.4f).toInt())
            2 -> LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // With absWidth 1080 the height is 1080 / 3.2 = 337.5, truncated to 337 px.
            3 -> LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (absWidth * 1f / 3.2f).toInt())
            else -> LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        addView(bannerView, layoutParams)
        // Stays hidden until onBannerLoaded makes it visible.
        bannerView?.visibility = View.GONE

    }

    /**
     * Recurses through baseContext until it reaches an Activity or a context that is not a
     * wrapper.
     */
    private fun Context.getActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }

    private fun remeasureBanner() {
        if (!needReMeasure) {
            return
        }
        if (!isAttachedToWindow) {
            return
        }
        bannerView?.run {
            // The width comes from this container and the height from the banner's own layout
            // params, which for ratios 1 and 3 are the fixed pixel heights set in init.
            this.measure(MeasureSpec.makeMeasureSpec(this@TopOnBannerAdView.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY))
            this.layout(0, 0, this.measuredWidth, this.measuredHeight)
            // Every direct child of the banner is stretched to the banner's size, so the SDK's
            // inner view fills the slot.
            this.children.forEach {
                it.measure(MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY))
                it.layout(0, 0, this.measuredWidth, this.measuredHeight)
            }
        }
    }

    // Loads the ad sized to the view's own measured size
    private fun loadAdWithExtras(self: TopOnBannerAdView) {
        // width and height only hold real values after layout, which is why the ratio-2 path calls
        // this through post.
        val extraInfo = HashMap<String, Any>().apply {
            put("adaptive_orientation", 0)
            put("adaptive_type", 0)
            put("key_width", self.width)
            put("key_height", self.height)
        }
        self.bannerView?.setLocalExtra(extraInfo)
        self.bannerView?.loadAd()
    }

    private fun startRefresh() {
        if (!needReMeasure) {
            return
        }
        // Cancelling first means repeated attaches leave a single queued task, not several.
        cancelRefresh()
        val postDelay = if (adShown) 1000L else 300L
        mainHandler.postDelayed(refreshTask, postDelay)
    }

    private fun cancelRefresh() {
        mainHandler.removeCallbacks(refreshTask)
    }

    fun destroyBanner() {
        cancelRefresh()
        bannerView?.destroy()
        // Clearing the listener stops any later SDK callbacks from reaching the old AdCallback.
        adListener = null
    }

    fun loadAd(adData: NativeAdBean?) {
        bannerView?.setPlacementId(adData?.adUnitId)
        val userId = adData?.scene
        // The scenario is applied only when the scene is non-null and non-empty.
        if (!TextUtils.isEmpty(userId)) {
            bannerView?.setScenario(userId)
        }
        bannerView?.setBannerAdListener(object : ATBannerListener {
            override fun onBannerAutoRefreshFail(p0: AdError?) {
                adShown = false
                adListener?.onAdError(p0?.code, p0?.desc)
            }

            override fun onBannerAutoRefreshed(p0: ATAdInfo?) {
                adListener?.onAdImpression()
            }

            override fun onBannerClicked(p0: ATAdInfo?) {
                adListener?.onAdClicked()
                val eventName =
                    AdPageNames.clickPageNames()[adData?.page] ?: "ad_click"
                AnalyticsTracker2.track(eventName,
                    AnalyticsTracker2.EventBuilder().apply {
                        putString("place_id", adData?.adUnitId)
                        putString("place", adData?.page)
                        if (p0 != null) {
                            AdInfoUtils.resourceName(p0)?.let {
                                this.putString("resource", it)
                            }
                        }
                    }
                )
            }

            override fun onBannerClose(p0: ATAdInfo?) {
                adShown = false
                adListener?.onAdClosed()
                cancelRefresh()
                bannerView?.let {
                    // Removes the banner from its parent, which is this container, so the closed
                    // banner no longer takes space.
                    if (bannerView?.parent != null) {
                        (bannerView?.parent as ViewGroup).removeView(bannerView)
                    }
                }
                this@TopOnBannerAdView.visibility = View.GONE
                remeasureBanner()

                // If the page has no mapped close event, the name falls back to "ad_show".
                val eventName = AdPageNames.closePageNames()[adData?.page] ?: "ad_show"
                AnalyticsTracker2.track(eventName,
                    AnalyticsTracker2.EventBuilder().putLong("timestamp_show", System.currentTimeMillis())
                )
            }

            override fun onBannerFailed(p0: AdError?) {
                adShown = false
                adListener?.onAdLoadFailed(p0?.code, p0?.desc, adData?.adUnitId, adData?.scene)
                AdReporter.reportResult(adData?.adUnitId, adData?.page, 0)
            }

            override fun onBannerLoaded() {
                adListener?.onBannerLoaded()
                bannerView?.visibility = View.VISIBLE
                AdReporter.reportResult(adData?.adUnitId, adData?.page, 1)
            }

            override fun onBannerShow(p0: ATAdInfo?) {
                adShown = true
                // All fields are added only when resourceName returns non-null; otherwise the
                // event is sent with none of them.
                val trackShowTimestamp = {
                    AnalyticsTracker2.track(
                        AdPageNames.showPageNames()[adData?.page] ?: "ad_show",
                        AnalyticsTracker2.EventBuilder().apply {
                            if (p0 != null) {
                                AdInfoUtils.resourceName(p0)?.let {
                                    this.putString("resource", it)
                                    this.putInt("network_firm_id", p0.networkFirmId)
                                    putLong("timestamp_show", System.currentTimeMillis())
                                    putString("place", adData?.page)
                                    putString("place_id", adData?.adUnitId)
                                    putDouble("ecpm", p0.ecpm)
                                    putDouble("currency", AdReporter.currencyOf(p0))
                                }

                            }

                        }
                    )
                }
                val handleAdLogEvent = Runnable { trackShowTimestamp() }
                // The listener receives the tracking Runnable and decides when to run it; with no
                // listener, the event is tracked right away.
                adListener?.onAdShown(adData?.adUnitId, adData?.scene, handleAdLogEvent)
                if (adListener == null) {
                    handleAdLogEvent.run()
                }
                AdReporter.reportResult(adData?.adUnitId, adData?.page, 1)
                // Re-measures after a show so the newly filled banner gets exact bounds even
                // before the next loop tick.
                remeasureBanner()

            }
        })
        bannerView?.setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceAttempt(atAdInfo: ATAdInfo?) {
            }

            override fun onAdSourceBiddingAttempt(atAdInfo: ATAdInfo?) {
            }

            override fun onAdSourceBiddingFail(atAdInfo: ATAdInfo?, atAdError: AdError?) {
            }

            override fun onAdSourceBiddingFilled(atAdInfo: ATAdInfo?) {
            }

            override fun onAdSourceLoadFail(atAdInfo: ATAdInfo?, atAdError: AdError?) {
            }

            override fun onAdSourceLoadFilled(atAdInfo: ATAdInfo?) {
                // A filled ad source triggers an immediate re-measure, ahead of any show.
                remeasureBanner()
            }
        })
        AdReporter.reportRequest(adData?.adUnitId, adData?.page, 1)
        // Ratio 2 sends no extras here. For ratio 3 with absWidth 1080, key_height is the Float
        // 337.5 while key_width stays the Int 1080.
        val extraInfo = when (ratio) {
            2 -> {
                null
            }
            3 -> HashMap<String, Any>().apply {
                put("adaptive_orientation", 0)
                put("adaptive_type", 0)
                put("key_width", absWidth)
                put("key_height", (absWidth * 1f / 3.2f))
            }
            else -> HashMap<String, Any>().apply {
                put("adaptive_orientation", 0)
                put("adaptive_type", 0)
                put("key_width", absWidth)
                put("key_height", (absWidth * 1f / 6.4f))
            }
        }
        when (ratio) {
            2 -> {
                // Defers the load until after layout so that loadAdWithExtras reads a measured
                // width and height.
                post {
                    loadAdWithExtras(this)
                }
            }
            else -> {
                bannerView?.setLocalExtra(extraInfo)
                bannerView?.loadAd()
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The loop runs only while attached; onDetachedFromWindow cancels it.
        startRefresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRefresh()
    }

}
