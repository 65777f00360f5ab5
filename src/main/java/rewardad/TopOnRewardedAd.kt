/*
 * Wraps a TopOn ATRewardVideoAd behind the AdLoader interface. load creates a new ad object for
 * the configured unit, attaches the user id and custom data as local extras, registers itself as
 * both SDK listeners and requests an ad unless one is already loading. show plays a ready ad, or
 * marks a pending show while loading, or reports 1001 through onAdTick after a failed load. The
 * SDK callbacks update the loading, failure and reward flags, forward to the AdListener, and log
 * analytics events tagged with the unit id and custom data. After the ad is closed, another ad is
 * loaded.
 */
package rewardad

import app.ads2.AdListener
import app.ads2.AdLoader
import analytics.AnalyticsTracker
import android.app.Activity
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.IntentUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import config.AppConfig
import app.prefs.AppPrefs
import services.GoogleServices

/**
 * TopOn rewarded ad implementation.
 * @param adConfig ad config
 * @param callback ad listener
 */
class TopOnRewardedAd(private var adConfig: AdConfigBean, private var callback: AdListener) : AdLoader, ATRewardVideoListener, ATAdSourceStatusListener {

    /**
     * Replaced by a new instance on every load call.
     */
    private var rewardVideoAd: ATRewardVideoAd? = null
    /**
     * Set only by onRewardedVideoAdFailed and cleared by load and onRewardedVideoAdLoaded; show
     * uses it to answer with 1001.
     */
    private var loadFailed: Boolean = false
    /**
     * Set when show is called during loading and passed to callback.onAdShown once the ad loads;
     * load, show and cancel clear it.
     */
    private var pendingShow: Boolean = false

    /**
     * Set by onReward and reported in the close event; only load resets it.
     */
    private var earnedReward = false
    /**
     * True from the request until the loaded or failed callback, or until a successful show.
     */
    private var isRequesting: Boolean = false

    private val TAG = "RewardedAdTopOnImpl"

    override fun load(activity: Activity?) {
        if (activity == null) return

        val adUnitId = adConfig.adUnitId
        // The previous ad object and its listeners are dropped here, before any status check.
        rewardVideoAd = ATRewardVideoAd(activity, adUnitId)

        // Setup local extras with user id and custom data.
        val userInfo = adConfig.userId
        val customData = adConfig.customData
        rewardVideoAd?.setLocalExtra(hashMapOf<String, Any?>(
                "user_id" to userInfo,
                "user_custom_data" to customData
        ))

        // Setup listeners.
        rewardVideoAd?.setAdListener(this)
        rewardVideoAd?.setAdSourceStatusListener(this)

        // Initialize states
        loadFailed = false
        earnedReward = false
        pendingShow = false

        // Continue only if no ad is loading.
        rewardVideoAd?.checkAdStatus()?.also { adStatus ->
            if (adStatus.isLoading) {
                Log.d(TAG, "rewarded ad is loading: adid=$adUnitId")
                if (AppConfig.isDebug() || AppPrefs.isAdDebugEnabled()) {
                    ToastUtils.showShort("rewarded ad is loading: adid=$adUnitId")
                }
                isRequesting = true
                return
            }
        }

        rewardVideoAd?.load()
        isRequesting = true
    }

    override fun show(activity: Activity?) {
        if (activity == null) return
        // Both flags are cleared before the activity checks, so a show on an invalid or
        // intercepted activity ends the pending request without playing anything.
        if (isLoaded()) {
            isRequesting = false
            pendingShow = false

            if (!ActivityUtils.isActivityValid(activity) || IntentUtils.isIntercepted(activity)) {
                return
            }

            // The scene-aware show overload is used only when the ad unit item has a non-empty
            // scene.
            if (adConfig.adUnitItem?.scene.isNullOrEmpty()) {
                rewardVideoAd?.show(activity)
            } else {
                rewardVideoAd?.show(activity, adConfig.adUnitItem?.scene);
            }
        } else if (isLoading()) {
            // If an ad is loading, wait for callback.
            pendingShow = true
        } else if (loadFailed) {
            // Reached only when the ad is not ready, not loading, and the last load failed.
            callback.onAdTick(1001)
        }
    }

    override fun getErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            2001 -> ResourceUtils.getString(R.string.topon_error_desc_2001)
            3001 -> ResourceUtils.getString(R.string.topon_error_desc_3001)
            // Code 4001 picks a different message depending on whether Google services are
            // available; unknown codes are formatted into the default string.
            4001 -> if (GoogleServices.isAvailable()) ResourceUtils.getString(R.string.topon_error_desc_4001_gms) else ResourceUtils.getString(R.string.topon_error_desc_4001)
            9999 -> ResourceUtils.getString(R.string.topon_error_desc_9999)

            else -> ResourceUtils.getString(R.string.topon_error_desc_default, errorCode)
        }
    }

    /**
     * Clears only pendingShow, so a load in progress continues and onAdShown is then called with
     * false.
     */
    override fun cancel() = Unit.apply { pendingShow = false }

    override fun getAdConfig() = adConfig

    override fun isLoaded() = rewardVideoAd?.isAdReady ?: false

    /**
     * Either the local flag or the SDK status is enough to count as loading.
     */
    override fun isLoading() = isRequesting || rewardVideoAd?.checkAdStatus()?.isLoading ?: false

    override fun onAdSourceLoadFilled(info: ATAdInfo?) = Unit

    /**
     * Failures of a single ad source are logged as ad_platform_request, apart from the overall
     * ad_request failure.
     */
    override fun onAdSourceLoadFail(info: ATAdInfo?, err: AdError?) {
        val params = HashMap<String, Any?>()
        fillErrorParams(params, info, err)
        trackEvent("ad_video", "request", "ad_platform_request", params)
    }

    override fun onAdSourceBiddingAttempt(info: ATAdInfo?) = Unit

    override fun onAdSourceBiddingFilled(info: ATAdInfo?) = Unit

    override fun onAdSourceBiddingFail(info: ATAdInfo?, err: AdError?) {
        val params = HashMap<String, Any?>()
        fillErrorParams(params, info, err)
        trackEvent("ad_video", "request", "ad_platform_bidding", params)
    }

    override fun onAdSourceAttempt(info: ATAdInfo?) = Unit

    override fun onRewardedVideoAdLoaded() {
        isRequesting = false
        loadFailed = false
        // Passes pendingShow, so the listener can tell whether show was already requested during
        // loading.
        callback.onAdShown(this, pendingShow)
        val params = HashMap<String, Any?>()
        params["result"] = "success"
        trackEvent("ad_video", "request", "ad_request", params)
    }

    override fun onRewardedVideoAdFailed(err: AdError?) {
        Log.d(TAG, "onRewardedVideoAdFailed errorCode: " + err?.code)
        isRequesting = false
        loadFailed = true
        // A null error or code becomes -1; the same value goes to onAdError and, through
        // fillErrorParams, into the event.
        val errorCode: Int = err?.code?.let { Integer.parseInt(it) } ?: -1
        callback.onAdError(errorCode)

        val params = HashMap<String, Any?>()
        fillErrorParams(params, null, err)
        trackEvent("ad_video", "request", "ad_request", params)
    }

    override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
        Log.d(TAG, "onRewardedVideoAdPlayStart " + info?.networkFirmId)
        callback.onAdOpened()

        val params = HashMap<String, Any?>()
        params["result"] = "success"
        trackEvent("ad_video", "play", "ad_play", params)
    }

    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) = Unit

    override fun onRewardedVideoAdPlayFailed(err: AdError?, info: ATAdInfo?) {
        // Here a missing code becomes 0 rather than -1.
        val errorCode: Int = err?.code?.let { Integer.parseInt(it) } ?: 0
        Log.d(TAG, "onRewardedVideoAdPlayFailed errorCode: $errorCode")
        callback.onAdTick(errorCode)

        val params = HashMap<String, Any?>()
        fillErrorParams(params, info, err)
        trackEvent("ad_video", "play", "ad_play", params)
    }

    override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
        callback.onAdClosed()
        // Reloads the same ad object without resetting the flags; isLoading still sees the request
        // through the SDK status.
        rewardVideoAd?.load()

        val params = HashMap<String, Any?>()
        params["result"] = "success"
        params["earned_reward"] = earnedReward
        trackEvent("ad_video", "page_close", "ad_close", params)
    }

    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) = Unit

    override fun onReward(info: ATAdInfo?) {
        earnedReward = true
        // Runs after earnedReward is set, so the later close event reports true.
        callback.onAdLoaded(this)
    }

    private fun fillErrorParams(params: HashMap<String, Any?>, info: ATAdInfo?, err: AdError?) {
        if (err != null) {
            // Only keys from non-null arguments are added; the error code replaces any earlier
            // "result" value.
            params["result"] = err.code
            params["desc"] = err.desc
            params["platform_code"] = err.platformCode
            params["platform_msg"] = err.platformMSG
        }
        if (info != null) {
            params["network_firm_id"] = info.networkFirmId
            params["network_placement_id"] = info.networkPlacementId
            params["ad_source_id"] = info.adsourceId
        }
    }

    private fun trackEvent(category: String, subcategory: String, type: String, params: HashMap<String, Any?>?) {
        // A null map is replaced by a new one, and the unit id and custom data are then added to
        // every event.
        val pm = params ?: HashMap(3)
        pm["key"] = adConfig.adUnitId
        pm["index"] = adConfig.customData
        AnalyticsTracker.getInstance().logEvent(category, subcategory, type, "", pm)
    }
}
