/*
 * Drives one rewarded ad for the visitor task flow and reports the loaded ad's unit id through
 * AdKeyCallback. loadAd builds the loader and preloads the ad. handleRewardAdClick loads on
 * demand, shows a LoadingDialog while loading and asks the loader to show. Outcomes are tracked
 * under task_button, with "1" when the ad opens and "0" plus the code on failures. After
 * bindLifecycle, pause and resume close the dialog and destroy drops all references.
 */
package com.lorrenia.quasato.familylib.utils

import app.ads2.AdListener
import app.ads2.AdLoader
import app.ads2.adConfig
import app.ads2.load
import app.ads2.show
import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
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

class VisitorTaskRewardAdHelper(
    private var activity: Activity?, private var callback: AdKeyCallback?
) : AdListener, DefaultLifecycleObserver {
    /**
     * Set true when the ad opens and false on a shown error; setRewarded lets the caller reset it.
     */
    private var rewarded = false
    private var adDialog: LoadingDialog? = null
    private var adProvider: AdLoader? = null

    private fun dismissAdDialog() {
        if (adDialog?.isShowing == true) {
            adDialog?.dismiss()
        }
    }

    override fun onAdError(code: Int) {
        TaskTracker.track("task_button", "0", "$code")
        // Only shows the error while the loading dialog is up, meaning the user is waiting after a
        // tap.
        if (adDialog?.isShowing == true) {
            showAdError(code)
        }
    }

    override fun onAdLoaded(advProvider: AdLoader) {
        val vm = HashMap<String, Any?>()
        vm["key"] = advProvider.adConfig?.adUnitId
        callback?.onAdKeyReady(vm)
    }

    /**
     * Closing the ad reports nothing to the callback.
     */
    override fun onAdClosed() {}
    /**
     * Unlike onAdError, this always resets the reward and shows the error.
     */
    override fun onAdTick(code: Int) {
        TaskTracker.track("task_button", "0", "$code")
        showAdError(code)
    }

    override fun onAdOpened() {
        rewarded = true
        TaskTracker.track("task_button", "1")
        AppEventBus.getInstance().post(ShowEvent(0))

    }

    fun handleRewardAdClick() {
        // With no loader, because loadAd never ran or adType was empty, the -3 error is tracked
        // and shown, and the method returns.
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
        // Called even while loading; onAdShown later closes the dialog and shows again when adShow
        // is true and the activity is valid.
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
                // Fires on any dismissal, including from the lifecycle callbacks, so leaving the
                // screen cancels a pending load and the next wait builds a fresh dialog.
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

    /**
     * Without this call the lifecycle overrides never run, and references are not dropped on
     * destroy.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * After this runs, later ad callbacks find no callback or activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismissAdDialog()
        adDialog = null
        adProvider = null
        activity = null
        callback = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        dismissAdDialog()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        dismissAdDialog()
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    fun setRewarded(rewarded: Boolean) {
        this.rewarded = rewarded
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    fun loadAd(adConfigBean: AdConfigBean, taskName: String?) {
        // Built only on the first call with a non-empty adType; once a loader exists, later
        // configs are ignored.
        if (adProvider == null && !TextUtils.isEmpty(adConfigBean.adType)) {
            adConfigBean.customData = "tourist_task"
            adConfigBean.userId = UserManager.getUserId()
            adProvider = AdvHelper.createAdLoader(adConfigBean, this)
        }
        adProvider?.apply {
            // An empty taskName skips preloading, and handleRewardAdClick still loads on demand.
            if (!TextUtils.isEmpty(taskName)) {
                if (!isLoading() && !isLoaded()) {
                    load(activity)
                }
            }
        }
    }

    private fun showAdError(code: Int) {
        rewarded = false
        dismissAdDialog()
        val message = adProvider?.getErrorMessage(code)
            ?: ResourceUtils.getFormattedString(R.string.ad_load_failed, code)
        showShort(message)
    }

    interface AdKeyCallback {
        fun onAdKeyReady(map: HashMap<String, Any?>)
    }
}
