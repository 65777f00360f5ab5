/*
 * Decides per placement whether to show a native ad and records each successful show. fetchAndShow
 * reads the placement's config and its show counts off the main thread, then on the main thread
 * either hands an ad to the view through showAd or clears the view. The view reports back through
 * the AdCallback methods, which clear the pending flag and, on success, save a record to the
 * database and to the in-memory cache. The first count for a key comes from the database; later
 * counts come from entriesByKey. Destroying the lifecycle owner drops the listener and closes the
 * scope.
 */
package com.lorrenia.quasato.shared.ad.db

import adcallback.AdCallback
import adlistener.ResultListener
import android.util.ArrayMap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.adinterface.nativead.view.AbsAdView
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.shared.ad.AdvHelper
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.lorrenia.quasato.user.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdManager : AdCallback, DefaultLifecycleObserver {
    companion object {

        private fun createScope() =
            CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        private fun createDao() =
            AdDataBase.getInstance(AppContextHolder.getAppContext()).getAdDao()

    }

    private var listener: ResultListener? = null
    /**
     * Each place passed to fetchAndShow that passed every check is added here before showAd runs,
     * even if showAd then skips because the key is pending.
     */
    private var shownPlaces = hashSetOf<String>() //已经展示过广告的入口
    private val scope by lazy { createScope() }
    private val dao by lazy { createDao() }

    /**
     * Show records per key, from the last day at most when first loaded from the database; each
     * later successful show appends to them.
     */
    @Volatile
    private var entriesByKey = ArrayMap<String, ArrayList<AdRecord>>()

    /**
     * Set to true once a key's records were read from the database, so later checks count
     * entriesByKey instead of querying again.
     */
    @Volatile
    private var shownKeys = ArrayMap<String, Boolean>()

    /**
     * True from showAd until a load callback arrives for the same key.
     */
    @Volatile
    private var pendingKeys = ArrayMap<String, Boolean>()

    /**
     * Joins the two parts with no separator, and a null part becomes the text "null", so id "a1"
     * with scene "home" gives "a1home".
     */
    private fun buildKey(id: String?, scenes: String?) = "$id" + "$scenes"

    /**
     * 同一广告位正在加载时不重复加载
     */
    private fun showAd(adView: AbsAdView, adData: NativeAdBean) {
        if (pendingKeys.getOrDefault(
                buildKey(adData.adUnitId, adData.scene), false
            ) == true
        ) {
            //同一key的广告正在加载，只保留第一次submit的记录
            return
        }
        pendingKeys[buildKey(adData.adUnitId, adData.scene)] = true
        // Setting the callback routes the view's load results back to onAdLoadFailed and onAdShown
        // here.
        adView.callBack = this
        adView.showAd(adData)
    }

    /**
     * 广告加载完毕的回调
     */
    fun onAdCallback(success: Boolean, id: String?, scenes: String?) {
        listener?.onResult(success)
        // Cleared on both success and failure, so the next fetchAndShow for this key can show
        // again.
        pendingKeys[buildKey(id, scenes)] = false
        if (success) {
            scope.launch {
                launch(Dispatchers.IO) {
                    val record = AdRecord()
                    record.scenes = scenes
                    record.id = id
                    record.time = System.currentTimeMillis()
                    dao.insert(record)
                    // A missing key yields a new list, which is why the list is stored back below.
                    val list = (entriesByKey.getOrDefault(buildKey(id, scenes), arrayListOf()))
                    list.add(record)
                    entriesByKey[buildKey(id, scenes)] = list
                }
            }
        }
    }

    override fun onAdLoadFailed(code: String?, desc: String?, adUnitId: String?, scene: String?) {
        onAdCallback(false, adUnitId, scene)
    }

    override fun onAdShown(adUnitId: String?, scene: String?, logRunner: Runnable) {
        onAdCallback(true, adUnitId, scene)
        // The log runner runs only after the show has been counted.
        logRunner.run()
    }

    override fun onAdImpression() {
    }

    override fun onAdClosed() {
    }

    override fun onAdError(code: String?, desc: String?) {
    }

    override fun onAdClicked() {
    }

    override fun onBannerLoaded() {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    fun release() {
        listener = null
        // Reading scope here creates it through lazy if it was never used, only to close it.
        scope.close()
    }

    /**
     * 入口动作方法，通过广告的场景（当前页面使用功能的名字）来决定是否到次数上限
     */
    fun fetchAndShow(place: String, adView: AbsAdView, addListener: ResultListener? = null) {
        // Returns before the listener is set or the view is touched.
        if (UserManager.isAdFree() || UserManager.isAdDisabled()) return
        var fetch = true
        var adInfo: AdConfigBean? = null
        // A null argument keeps the listener from an earlier call.
        if (addListener != null) {
            listener = addListener
        }
        // The scope runs on the main dispatcher, so the config and database work is moved to IO
        // and the view work below runs back on the main thread.
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    adInfo = AdvHelper.findAdConfig(place)
                    if (adInfo == null) {
                        fetch = false
                        return@withContext
                    }
                    //若当前入口存广告冲突的id,并且已经存在显示过该广告的记录，则不再显示该广种
                    adInfo?.strategy?.exclude?.forEach {
                        if (shownPlaces.contains(it)) {
                            fetch = false
                            return@withContext
                        }
                    }
                    //到次数上限了，不显示
                    val maxPerHour = adInfo?.strategy?.numPerHour ?: Integer.MAX_VALUE
                    val maxPerDay = adInfo?.strategy?.numPerDay ?: Integer.MAX_VALUE
                    val scenes = adInfo?.adUnitItem?.scene
                    val adUnitId = adInfo?.adUnitItem?.id
                    // A count stays -1 when its window is not counted, and -1 never reaches a cap
                    // of zero or more.
                    var hourCount = -1
                    var dayCount = -1
                    val key = buildKey(adUnitId, scenes)
                    val shown = shownKeys.getOrDefault(key, false)
                    val records = entriesByKey.getOrDefault(key, ArrayList<AdRecord>())
                    // For example, with numPerHour 3 and cached shows 10, 30 and 50 minutes ago,
                    // hourCount is 3, and 3 >= 3 blocks the ad.
                    if (shown) {
                        hourCount =
                            records.filter { it.time > System.currentTimeMillis() - 60 * 60 * 1000 }.size
                        dayCount =
                            records.filter { it.time > System.currentTimeMillis() - 60 * 60 * 24 * 1000 }.size
                    } else {
                        //db读数据
                        val oneDayAgoTime = System.currentTimeMillis() - 60 * 60 * 24 * 1000
                        val list = dao.getRecordsSince(adUnitId, scenes, oneDayAgoTime)
                        shownKeys[key] = true
                        if (maxPerHour > 0) {
                            val hourList =
                                list.filter { it.time > System.currentTimeMillis() - 60 * 60 * 1000 }
                            entriesByKey[key] = ArrayList(hourList)
                            hourCount = hourList.size
                        }
                        // When both caps are positive, the day list replaces the hour list, so the
                        // cache holds the whole last day.
                        if (maxPerDay > 0) {
                            val dayList =
                                list.filter { it.time > System.currentTimeMillis() - 60 * 60 * 24 * 1000 }
                            entriesByKey[key] = ArrayList(dayList)
                            dayCount = dayList.size
                        }
                    }
                    // Database rows older than one day are deleted only when the ad may still be
                    // shown.
                    if (hourCount >= maxPerHour || dayCount >= maxPerDay) {
                        fetch = false
                    }
                    //当前广告广告时间符合需求，在上面只做了一天内的过滤，所以需要把过去一天前的过滤数据全部删除一次
                    if (fetch) dao.deleteRecordsBefore(
                        adUnitId,
                        scenes,
                        System.currentTimeMillis() - 60 * 60 * 24 * 1000
                    )
                } catch (e: Exception) {
                    //出错时按当前fetch状态决定是否显示
                }
            }
            // If an exception left fetch true but adInfo null, nothing is shown and the view is
            // not cleared.
            if (fetch) {
                adInfo?.adUnitItem?.also {
                    shownPlaces.add(place)
                    showAd(
                        adView, NativeAdBean(
                            it.adType, it.id
                                ?: "", place, 1, it.scene
                        )
                    )
                }
            } else {
                // A blocked or unconfigured placement leaves the view empty.
                adView.removeAllViews()
            }
        }
    }

}
