/*
 * Backs the DynamicNativeAdView component and loads native ads into it. A loadAndShowAd call first
 * lets AdModule try to serve the view, and only when that returns false does showAd look up the
 * placement config, register a NativeAdLoadListener in pendingAds and start a loader. The loader
 * is handed only a WeakReference to the listener, so pendingAds keeps each listener reachable
 * until it reports success or failure and removes itself. Destroying a view clears the whole list.
 */
package com.lorrenia.quasato.feature.hippy.views.ad

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.tencent.mtt.hippy.uimanager.HippyViewEvent
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.feature.hippy.modules.AdModule
import com.lorrenia.quasato.shared.ad.bean.AdItemBean
import com.lorrenia.quasato.shared.ad.utils.AdLogger
import adloader.AdLoadCallback
import adloader.AdManager
import hippymodule.ModuleLocator
import adsdk.AdSdkType
import java.lang.ref.WeakReference

@HippyController(name = "DynamicNativeAdView")
class AdViewNativeController : HippyViewController<HippyNativeAdView>() {

    /**
     * Holds strong references to in-flight listeners, because the loader receives them only
     * through weak references.
     */
    private val pendingAds = mutableListOf<AdLoadCallback>()

    override fun updateEvents(view: HippyNativeAdView, events: Map<String, Any>?) {
        super.updateEvents(view, events)
    }

    override fun createViewImpl(context: Context): View {
        return HippyNativeAdView(context)
    }

    override fun dispatchFunction(view: HippyNativeAdView, functionName: String, params: MutableList<Any>) {
        super.dispatchFunction(view, functionName, params)
        when (functionName) {
            "loadAndShowAd" -> {
                val param = params[0] as? Map<String, Any>
                if (param != null) {
                    val adPlace = param["ad_place"] as? String ?: ""
                    val adModule = ModuleLocator.find(this, view.context, AdModule::class.java)
                    // A true result means the module handled this place itself, so the local load
                    // is skipped.
                    if (adModule != null && adModule.showAd(view, adPlace)) {
                        return
                    }
                    showAd(view, adPlace)
                }
            }
        }
    }

    /**
     * The list belongs to the controller and is shared by every view it creates, so destroying any
     * one view drops the pending listeners of all of them.
     */
    override fun onViewDestroy(view: HippyNativeAdView) {
        super.onViewDestroy(view)
        //清除回调
        pendingAds.clear()
    }

    fun showAd(view: HippyNativeAdView, place: String) {
        val config = AdManager.getConfig(place)?.adUnitItem
        // A missing config or an empty unit id is logged as a failure with code -1, and no event
        // reaches the script.
        if (config == null || config.id.isNullOrEmpty()) {
            AdLogger.logFailure("", place, -1)
            return
        }
        val callback = NativeAdLoadListener(config, place, view, this)
        // The listener is added before the load starts, so it is already held if the loader calls
        // back at once.
        pendingAds.add(callback)
        AdManager.getLoader(config.adType, 3)
            ?.load(config, place, WeakReference(callback), 1)
    }

    companion object {
    }

    /**
     * Bridges one load request to Hippy events on its view. It keeps the controller only so that
     * it can remove itself from pendingAds.
     */
    class NativeAdLoadListener(
        config: AdItemBean,
        private val placeName: String,
        private val view: HippyNativeAdView,
        private val controller: AdViewNativeController,
    ) : AdLoadCallback(config, placeName) {

        override fun onAdLoaded(adResults: List<NativeAdBean>?) {
            // Only the first ad is shown. A null or empty result sends no event but still removes
            // the listener.
            if (!adResults.isNullOrEmpty()) {
                val ad = adResults[0]
                view.notifyAdShown(ad)
                val hippyMap = HippyMap().apply {
                    pushString("placement_id", placeName)
                }
                val event = HippyViewEvent("nativeadloaded")
                event.send(view, hippyMap)
            }
            controller.pendingAds.remove(this)
        }

        /**
         * Reports the error code to the script as a string, so 204 becomes "204"; platformCode and
         * sdkType are not forwarded.
         */
        override fun onAdLoadFailed(errorCode: Int, platformCode: String?, errorMessage: String?, sdkType: AdSdkType) {
            val hippyMap = HippyMap().apply {
                pushString("placement_id", placeName)
                pushString("code", errorCode.toString())
                pushString("message", errorMessage)
            }
            val event = HippyViewEvent("nativeadloadfail")
            event.send(view, hippyMap)
            controller.pendingAds.remove(this)
        }
    }
}
