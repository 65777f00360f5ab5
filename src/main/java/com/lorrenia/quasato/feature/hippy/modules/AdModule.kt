/*
 * Exposes ad loading to Hippy script code under the module name AdvertiseModuleT, with two
 * separate paths. Banner requests preload into one cached BucketViewModel. While it loads, the
 * view sits behind the activity content, and native code can later take it through
 * consumeBannerCacheView. Native ad requests go through AdManager with an AdLoadCallback that
 * queues the returned NativeAdBean items in nativeAds, and showAd takes them from the front to
 * bind to a HippyNativeAdView. Load promises settle with a map carrying the requested load_id, and
 * destroy releases the cache and makes late native results be dropped.
 */
package com.lorrenia.quasato.feature.hippy.modules

import android.view.ViewGroup
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.removeFromParent
import threading.ThreadUtils
import com.lorrenia.quasato.feature.hippy.views.ad.HippyNativeAdView
import com.lorrenia.quasato.shared.ad.bean.AdItemBean
import com.lorrenia.quasato.shared.ad.nativead.view.banner.BannerAdView
import com.lorrenia.quasato.shared.ad.utils.AdUtils
import com.lorrenia.quasato.user.UserManager
import adloader.AdLoader
import adloader.AdManager
import adsdk.SdkType
import bannerad.BucketViewModel
import java.lang.ref.WeakReference

@HippyNativeModule(name = "AdvertiseModuleT")
class AdModule(private val engineContext: HippyEngineContext): STHippyNativeModuleBase(engineContext) {

    /**
     * Holds at most one banner view. Later loadBannerAd calls reuse it, consumeBannerCacheView and
     * destroy clear it, and its loadId decides whether a request is a repeat.
     */
    private var bannerViewCache: BucketViewModel? = null

    @HippyMethod(isSync = true, name = "loadBannerAd")
    fun loadBannerAd(params: HippyMap, promise: Promise) {
        (promise as? PromiseImpl)?.context = context
        // A missing or non-string ad_place becomes an empty id. Width and height fall back to 320
        // by 50 when absent, and fractional numbers are truncated, e.g. 320.7 becomes 320.
        val loadId = params["ad_place"] as? String ?: ""
        val width = (params["width"] as? Number)?.toInt() ?: 320
        val height = (params["height"] as? Number)?.toInt() ?: 50
        //排除一遍相同的
        if (bannerViewCache?.loadId == loadId) {
            promise.resolve(HippyMap(mapOf("load_id" to loadId)))
            return
        }
        val module = this
        // View creation, attachment and the load call run on the main thread, and the promise
        // settles later from the load callback.
        ThreadUtils.runOnMainThread {
            val bannerView = bannerViewCache ?: run {
                val ctx = module.context.rootView.context
                val cacheView = BucketViewModel(ctx)
                val activity = cacheView.context.findActivity()
                // The new view is inserted at index 0 of the activity content view, below the
                // existing children, so it can load while attached. If no activity is found, it
                // stays detached.
                activity?.findViewById<ViewGroup?>(android.R.id.content)?.let {
                    it.addView(cacheView, 0)
                }
                cacheView.setPreLoadMode(true)
                cacheView
            }
            // Whatever the outcome, the callback detaches the view, but the view remains in the
            // cache for reuse or consumption.
            bannerView.loadBanner(loadId, width, height) { success ->
                bannerView.removeFromParent()
                if (success) {
                    promise.resolve(HippyMap(mapOf("load_id" to loadId)))
                } else {
                    promise.reject(HippyMap(mapOf("load_id" to loadId)))
                }
            }
            bannerViewCache = bannerView
        }
    }

    /**
     * Hands the cached banner to the caller: it is detached, taken out of preload mode and the
     * cache is emptied, so the next loadBannerAd builds a fresh view. Returns null when nothing is
     * cached.
     */
    fun consumeBannerCacheView(): BucketViewModel?{
        val value = bannerViewCache
        value.removeFromParent()
        value?.setPreLoadMode(false)
        bannerViewCache = null
        return value
    }

    override fun destroy() {
        super.destroy()
        // Setting destroyed makes AdLoadCallback.onLoadSuccess drop results that arrive after
        // teardown.
        destroyed = true
        (bannerViewCache as? BannerAdView)?.release()
        bannerViewCache = null
        nativeAds.clear()
    }

    /**
     * Ads from successful loads queue here in arrival order, and showAd takes them from the front.
     */
    private val nativeAds = mutableListOf<NativeAdBean>()
    /**
     * The requester gets only a WeakReference to each callback, so this list keeps the callback
     * reachable until it reports success or failure and removes itself.
     */
    private val pendingLoaders = mutableListOf<AdLoader>()
    private var destroyed = false;
    @HippyMethod(isSync = true, name = "loadNativeAd")
    fun loadNativeAd(params: HippyMap, promise: Promise) {
        (promise as? PromiseImpl)?.context = context
        val loadId = params["ad_place"] as? String ?: ""
        val item = AdManager.getAdConfig(loadId)?.adUnitItem
        // A place with no config or an empty unit id is reported through trackLoadFailure with
        // code -1, and no request is made.
        if (item == null || item.id.isNullOrEmpty()) {
            AdUtils.trackLoadFailure("", loadId, -1)
            return
        }
        val listener = AdLoadCallback(item, loadId, this, promise)
        pendingLoaders.add(listener)
        val adRequester = AdManager.getAdRequester(item.adType, 3)
        adRequester?.requestAd(item, loadId, WeakReference(listener), 1)
    }

    class AdLoadCallback(
        plan: AdItemBean,
        private val loadId: String,
        private val module: AdModule,
        private val promise: Promise,
    ): AdLoader(plan, loadId){
        /**
         * Removes itself from pendingLoaders first. After destroy it returns without touching the
         * queue, and a null or empty result list counts as a rejection.
         */
        override fun onLoadSuccess(adResults: MutableList<NativeAdBean>?) {
            module.pendingLoaders.remove(this@AdLoadCallback)
            if (module.destroyed) return
            if (!adResults.isNullOrEmpty()) {
                promise.resolve(HippyMap(mapOf("load_id" to loadId)))
                module.nativeAds.addAll(adResults)
            } else {
                promise.reject(HippyMap(mapOf("load_id" to loadId)))
            }
        }

        override fun onLoadFailed(
            errorCode: Int,
            platformCode: String?,
            errorMessage: String?,
            sdkType: SdkType
        ) {
            module.pendingLoaders.remove(this@AdLoadCallback)
            promise.reject(HippyMap(mapOf("load_id" to loadId)))
        }
    }

    @HippyMethod(isSync = true, name = "shouldShowAd")
    fun shouldShowAd(params: HippyMap, promise: Promise) {
        (promise as? PromiseImpl)?.context = context
        // Resolves true only when the user is neither VIP nor ad-free.
        promise.resolve(!UserManager.isVip()&&!UserManager.isAdFree())
    }

    /**
     * Binds and removes the oldest queued ad. Returns false and leaves the view unbound when the
     * queue is empty.
     */
    fun showAd(view: HippyNativeAdView, place: String): Boolean {
        if (nativeAds.isNotEmpty()) {
            val ad = nativeAds[0]
            nativeAds.removeAt(0)
            view.bindAd(ad)
            return true;
        }
        return false;
    }

    override fun getContext(): HippyEngineContext {
        return engineContext
    }

    companion object
}
