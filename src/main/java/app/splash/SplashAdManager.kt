/*
 * Keeps a persisted list of splash ads and picks which one to show next, favouring ads not yet
 * shown and then higher priority. Building the singleton registers lifecycle callbacks and prunes
 * expired ads. requestSplashAd fetches a fresh model, merges it with the cached one so shown flags
 * carry over, saves it, then preloads the chosen ad's image. The model sits in memory in adModel
 * and, as JSON, in the "splashAdPre" MMKV store. getNextAd re-sorts the list, and markCurrentShown
 * flags its result and saves.
 */
package app.splash

import android.graphics.drawable.Drawable
import app.core.MelodiApplication as AppGlobals
import app.prefs.AppPrefs
import app.session.UserManager
import app.image.ImageUrlUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.lorrenia.quasato.core.store.MMKVHelper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.splash.ad.SplashAdLifecycleCallbacks
import com.lorrenia.quasato.splash.adsplash.SplashAdBean
import com.lorrenia.quasato.splash.adsplash.SplashAdModel
import app.rx.RxSchedulers
import com.bumptech.glide.load.DataSource as a_2
import app.network.ResponseCallback
import w2.k_2
import app.imageloader.ImageLoader

class SplashAdManager private constructor() {

    companion object {
        /**
         * Thread-safe lazy singleton, so the init block (callback registration and expiry pruning)
         * runs once per process.
         */
        private val lazyInstance: Lazy<SplashAdManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SplashAdManager() }

        val instance: SplashAdManager
            get() = lazyInstance.value

        private val cache = MMKVHelper.openWithRetry("splashAdPre")

        // 未展示过的排在前面，其余按优先级从高到低
        private fun compareByPriority(x: SplashAdBean, y: SplashAdBean): Int {
            return if (!x.hasShow && !y.hasShow) {
                y.priority - x.priority
            } else if (x.hasShow && !y.hasShow) {
                1
            } else if (!x.hasShow && y.hasShow) {
                -1
            } else {
                y.priority - x.priority
            }
        }
    }

    private var adModel: SplashAdModel? = null

    init {
        // Runs on first access to instance, before any request, so stale ads are gone before
        // getNextAd can return them.
        App.registerActivityLifecycleCallbacks(SplashAdLifecycleCallbacks())
        removeExpiredAds()
    }

    fun init() {
    }

    fun requestSplashAd() {
        // Logged-out users neither fetch nor change the cache.
        if (!UserManager.isLoggedIn()) return
        AppGlobals.workConfiguration.apiClient
            .apiService
            .splashAd
            .subscribeOn(RxSchedulers.io())
            .subscribe(object : ResponseCallback<SplashAdModel>() {
                // onError, onFinish and onFailure do nothing, so a failed request leaves the
                // cached model and shown flags as they were.
                override fun onSuccess(body: SplashAdModel) {
                    mergeAdModel(body)
                    loadSplashImage()
                }

                override fun onError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onFailure(e: Throwable) {
                }
            })
    }

    private fun mergeAdModel(body: SplashAdModel) {
        // Without a cached model the server list is stored as received, keeping whatever hasShow
        // values it carries.
        if (getCachedAdModel() != null) {
            val list = ArrayList<SplashAdBean>()
            var allShow = true
            // An ad keeps its shown flag only when both id and mediaUrl match a cached ad, so a
            // changed media URL counts as a new, unshown ad. Example: cached [A shown] with server
            // [A, B] gives A shown and B unshown, so allShow ends false.
            body.adList?.forEach { new ->
                getCachedAdModel()?.adList?.forEach { old ->
                    if (new.id == old.id && new.mediaUrl == old.mediaUrl) {
                        new.hasShow = old.hasShow
                    }
                }
                if (allShow && !new.hasShow) {
                    allShow = false
                }
                list.add(new)
            }
            // 如果全部都显示过了。全部重置
            if (allShow) {
                list.forEach { x ->
                    x.hasShow = false
                }
            }
            body.adList = list
        }

        adModel = body
        saveAdModel()
    }

    fun loadSplashImage() {
        val next = getNextAd() ?: return
        // Only ads with adType 1 get an image preload; other types are skipped.
        if (next.adType == 1) {
            val context = AppGlobals.appContext
            // Preloads into Glide's caches without a view, at low priority, caching both source
            // and resized data.
            ImageLoader.with(context)
                .load(ImageUrlUtils.resize(next.mediaUrl ?: "", 720))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.LOW)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: k_2<Drawable>?, dataSource: a_2?, isFirstResource: Boolean): Boolean {
                        // Records true under the media URL key in AppPrefs once the image is
                        // ready. Returning false in both callbacks lets Glide carry on with its
                        // normal handling.
                        AppPrefs.getInstance().putBoolean(next.mediaUrl, true);
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: k_2<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                }).preload()
        }
    }

    fun markCurrentShown() {
        // Flags the ad at the head of the freshly sorted list, the one getNextAd would return now,
        // and persists it so the next launch picks a different ad.
        getNextAd()?.hasShow = true
        saveAdModel()
    }

    fun getNextAd(): SplashAdBean? {
        if (getCachedAdModel() == null)
            return null
        if (getCachedAdModel()?.adList.isNullOrEmpty()) {
            return null
        }
        // Replaces the cached list with a sorted copy, so the stored order also changes. Returns
        // null when there is no model or the list is null or empty.
        getCachedAdModel()?.adList = getCachedAdModel()?.adList?.sortedWith(Comparator { o1, o2 ->
            return@Comparator compareByPriority(o1, o2)
        })
        return getCachedAdModel()?.adList?.get(0)
    }

    private fun getCachedAdModel(): SplashAdModel? {
        if (adModel == null) {
            // Reads from MMKV only while the in-memory model is null. An empty or missing entry
            // leaves adModel null.
            if (!cache.getString("splash_ad_item", "").isNullOrEmpty()) {
                adModel = GsonUtils.fromJson(cache.getString("splash_ad_item", ""), SplashAdModel::class.java)
            }
        }
        return adModel
    }

    //移除已过期的广告，如果剩下的都显示过了，重置标志，然后持久化。
    private fun removeExpiredAds() {
        if (getCachedAdModel() == null)
            return
        if (getCachedAdModel()?.adList.isNullOrEmpty())
            return
        val list = ArrayList<SplashAdBean>()
        var allShow = true
        getCachedAdModel()?.adList?.forEach {
            // endTime is compared against the current time in whole seconds; an ad is kept only
            // while now is strictly before endTime.
            if (System.currentTimeMillis() / 1000 < it.endTime) {
                list.add(it)
                if (allShow && !it.hasShow) {
                    allShow = false
                }
            }
        }

        getCachedAdModel()?.adList = list
        // 如果全部都显示过了。全部重置
        if (allShow) {
            // Runs when every remaining ad was shown, or none remain, in which case it does
            // nothing.
            resetShowState()
        }
        saveAdModel()
    }

    private fun resetShowState() {
        getCachedAdModel()?.adList?.forEach {
            if (it.hasShow)
                it.hasShow = false
        }
    }

    private fun saveAdModel() {
        if (getCachedAdModel() == null || getCachedAdModel()?.adList.isNullOrEmpty()) {
            // Clears the whole "splashAdPre" store, not just the ad entry.
            cache.clear()
        } else {
            cache.putString("splash_ad_item", GsonUtils.toJson(getCachedAdModel()))
        }
    }
}
