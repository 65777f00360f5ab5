/*
 * Drives one rewarded ad for the multi-task flow through an AdLoader and reports back through
 * AdRewardCallback. loadAd must come first: it builds the loader and preloads the ad.
 * handleRewardAdClick then loads on demand, shows a LoadingDialog while loading and asks the
 * loader to show. The AdListener callbacks report readiness, mark the reward when the ad opens,
 * pass the reward flag on close and show errors. release drops all held references.
 */
package com.lorrenia.quasato.familylib.utils

import app.ads2.AdListener
import app.ads2.AdLoader
import app.ads2.adConfig
import app.ads2.load
import app.ads2.show
import analytics.AnalyticsTracker
import android.app.Activity
import android.text.TextUtils
import bus.AppEventBus
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import events.ShowEvent
import session.UserManager
import java.util.HashMap

class MultiTaskRewardAdHelper(private var activity: Activity?, private var callback: AdRewardCallback?) : AdListener {
    /**
     * Becomes true when the ad opens and false on any shown error; it is read on close and through
     * isRewarded.
     */
    private var rewarded = false
    private var adDialog: LoadingDialog? = null
    private var adProvider: AdLoader? = null
    /**
     * The count given to loadAd, passed to the callback as "times" when an ad loads.
     */
    private var rewardTimes = 0

    fun release() {
        dismissAdDialog()
        adDialog = null
        adProvider = null
        activity = null
        callback = null
    }

    fun isRewarded(): Boolean {
        return rewarded
    }

    private fun dismissAdDialog() {
        if (adDialog?.isShowing == true) {
            adDialog?.dismiss()
        }
    }

    private fun showAdError(code: Int) {
        rewarded = false
        dismissAdDialog()
        val message = adProvider?.getErrorMessage(code)
            ?: ResourceUtils.getFormattedString(R.string.ad_load_failed, code)
        showShort(message)
    }

    /**
     * Errors only reach the user while the loading dialog is up, meaning the user is waiting after
     * a tap; otherwise they are only logged.
     */
    override fun onAdError(code: Int) {
        AdvHelper.logRewardEvent(2, -1, code)
        if (adDialog?.isShowing == true) {
            showAdError(code)
        }
    }

    override fun onAdLoaded(advProvider: AdLoader) {
        AnalyticsTracker.getInstance().trackEvent("daily_task", "ad_finish", null, mapOf("task" to "watchvideo"))
        val vm = HashMap<String, Any?>()
        vm["key"] = advProvider.adConfig?.adUnitId
        vm["times"] = rewardTimes
        callback?.onAdRewardReady(vm)
    }

    override fun onAdClosed() {
        callback?.onAdRewardFinished(rewarded)
    }
    /**
     * Unlike onAdError, this always resets the reward and shows the error, whether or not the
     * dialog is up.
     */
    override fun onAdTick(code: Int) {
        AdvHelper.logRewardEvent(2, 0, code)
        showAdError(code)
    }

    override fun onAdOpened() {
        rewarded = true
        AdvHelper.logRewardEvent(2, 1, 0)
        AppEventBus.getInstance().post(ShowEvent(0))

    }

    fun handleRewardAdClick(adConfigBean: AdConfigBean) {
        // With no loader, because loadAd never ran or adType was empty, the ad_load_failed
        // fallback message for -3 is shown and the method returns.
        if (adProvider == null) {
            // -3: the ad provider has not been created
            onAdTick(-3)
        }
        val provider = adProvider ?: return
        if (!provider.isLoaded() && !provider.isLoading()) {
            provider.load(activity)
            AdvHelper.logAdLoad(provider, "multi_task")
        }
        if (provider.isLoading()) {
            showAdDialog()
        }
        // show is called at once, even while loading; onAdShown later closes the dialog and shows
        // again when adShow is true and the activity is still valid.
        provider.show(activity)
        AdvHelper.logAdShow(provider, "multi_task")
    }

    override fun onAdShown(advProvider: AdLoader, adShow: Boolean) {
        dismissAdDialog()
        if (adShow && ActivityUtils.isActivityValid(activity)) {
            activity?.let {
                advProvider.show(it)
            }
        }
    }

    private fun showAdDialog() {
        if (!ActivityUtils.isActivityValid(activity)) {
            return
        }
        activity?.let {
            if (adDialog == null) {
                adDialog = LoadingDialog(it)
            }
            adDialog?.apply {
                // Runs on any dismissal, including dismissAdDialog on pause or stop. It cancels a
                // load still in progress and clears the field, so the next wait builds a new
                // dialog.
                setOnDismissListener {
                    if (adProvider?.isLoading() == true) {
                        adProvider?.cancel()
                    }
                    adDialog = null
                }
                show()
            }
        }
    }

    fun loadAd(adConfigBean: AdConfigBean, taskName: String?, times: Int) {
        rewardTimes = times
        // Once a loader exists, later calls reuse it even with another config; an empty adType
        // leaves it null.
        if (adProvider == null && !TextUtils.isEmpty(adConfigBean.adType)) {
            adConfigBean.customData = "multi_task"
            adConfigBean.userId = UserManager.getUserId()
            adProvider = AdvHelper.createAdLoader(adConfigBean, this)
        }
        adProvider?.apply {
            // An empty taskName skips preloading, and handleRewardAdClick can still load on
            // demand.
            if (!TextUtils.isEmpty(taskName)) {
                if (!isLoading() && !isLoaded()) {
                    load(activity)
                    AdvHelper.logAdLoad(this, "multi_task")
                }
            }
        }
    }

    fun setRewarded(rewarded: Boolean) {
        this.rewarded = rewarded
    }

    interface AdRewardCallback {
        /**
         * The map holds "key", the ad unit id (possibly null), and "times", the count from loadAd.
         */
        fun onAdRewardReady(map: HashMap<String, Any?>)

        /** The ad closed; [isFromAd]: it was watched (its reward given). */
        fun onAdRewardFinished(isFromAd: Boolean) {}
    }

    /*****************************   监听广告相关事件  ************************************/

    fun onPauseAd() {
        dismissAdDialog()
    }

    /** Nothing to resume: pausing only closed the loading dialog. */
    fun onResumeAd() {}

    fun onStopAd() {
        dismissAdDialog()
    }
}
