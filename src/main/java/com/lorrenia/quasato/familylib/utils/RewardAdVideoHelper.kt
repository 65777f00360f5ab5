/*
 * Drives a rewarded-ad entry point tied to a lifecycle owner. setup stores the config, view
 * binding, banner and result listener, registers this helper as a lifecycle observer, and starts
 * setupAd, which waits for the owner to be resumed. setupAd looks up the reward config by place,
 * creates and preloads a loader with the listener from rewardAdCallback, then shows the reward
 * button and binds the banner. Tapping the button runs showAd, which loads if needed, shows a
 * loading dialog while loading, and shows the ad. The callback closes that dialog on open, tick or
 * error, and the banner follows the owner's pause, resume and release.
 */
package com.lorrenia.quasato.familylib.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads2.AdListener
import app.ads2.AdListenerAdapter
import app.ads2.AdLoader
import session.UserManager
import databinding.RewardAdBinding
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.core.toolkit.ActivityStateUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClickListener
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.bean.DailyTaskAbTestBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroAdRewardDialogFragment
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.nativead.view.banner.BannerAdView
import com.lorrenia.quasato.rewarded.bean.AdBean
import com.lorrenia.quasato.rewarded.view.DialogRewardFragment
import bus.EventBus
import event.ShowEvent
import kotlinx.coroutines.delay
import rewardad.RewardAdLifecycleHelper
import rewardad.RewardAdResultListener

/**
 * bean supplies adType, adAType and adUKey to the follow-up dialogs, and fromPosition goes to
 * every reportAdShowResult call; they default to null and -1.
 */
class RewardAdVideoHelper(
    private val bean: FamilyTaskCheckInDialogDataBean?=null,
    private val fromPosition: Int = -1
): RewardAdLifecycleHelper {

    /**
     * Set only when createRewardAdLoader succeeds; until then showAd returns without doing
     * anything.
     */
    private var adLoader: AdLoader? = null
    private var adConfig: AdBean? = null
    /**
     * The setup argument, used only for the banner lookup; the reward lookup uses adConfig.place
     * instead.
     */
    private var place: String? = null
    private var binding: RewardAdBinding? = null
    private var bannerAdView: BannerAdView? = null
    private var callbacks: RewardAdResultListener? =null
    /**
     * Non-null only between showLoading and dismissLoading; isLoadingShowing reads it to decide
     * whether an error is reported.
     */
    private var loadingDialog: LoadingDialog? = null
    override  fun setup(
        lifecycleOwner: LifecycleOwner,
        adConfigBean: AdBean,
        place: String?,
        binding: RewardAdBinding,
       bannerAdView: BannerAdView?,
        listener: RewardAdResultListener?
    ) {
        adConfig = adConfigBean
        this.place = place
        this.binding = binding
        this.bannerAdView = bannerAdView
        this.callbacks = listener
        // Without this observer, onPause and onResume would never reach the banner.
        lifecycleOwner.lifecycle.addObserver(this)
        lifecycleOwner.setupAd()
    }

    /**
     * Resolves the hosting activity: the owner itself, a Fragment's activity (null while
     * detached), or null for any other owner.
     */
    private val LifecycleOwner.activity: FragmentActivity?
        get() {
            return when (this) {
                is FragmentActivity -> this
                is Fragment -> activity
                else -> null
            }
        }

    /**
     * Behaviour depends on the owner: a DialogRewardFragment owner turns a load into a follow-up
     * dialog, and any other owner reports the load to the result listener.
     */
    private fun LifecycleOwner.rewardAdCallback(): AdListener = object : AdListenerAdapter() {
        override fun onAdLoaded(advProvider: AdLoader) {
            // Deferred until the owner is resumed, so dialog calls do not run while it is paused.
            lifecycleScope.launchWhenResumed {
                if (this@rewardAdCallback is DialogRewardFragment) {
                    dismissAllowingStateLoss()
                    val useNativeAd = HashMap<String, Any?>()
                    useNativeAd["key"] = advProvider.adConfig?.adUnitId
                    // The A/B config picks which dialog follows; both receive the loaded unit id
                    // under "key".
                    if (DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad").isIxtaTroReward()) {
                        IxtaTroAdRewardDialogFragment.showAdReward(
                            this@rewardAdCallback.activity,
                            bean?.adType,
                            null,
                            "check_in_ad",
                            data = useNativeAd,
                            dialog_style = bean?.adAType,
                            key = bean?.adUKey
                            )
                    } else {
                        DialogRewardFragment.showDialog(this@rewardAdCallback.activity,
                            bean?.adType, data = useNativeAd,
                            callbackLister = RewardAdVideoHelper(bean) , dialog_style = bean?.adAType,
                            key = bean?.adUKey
                        )
                    }
                } else {
                    val ab = DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad")
                    // The listener gets the A/B type under "ab_config" together with the loader.
                    callbacks?.onRewarded(advProvider, mapOf("ab_config" to ab.abType))
                }
            }
        }

        override fun onAdTick(i: Int) {
            showShort(AdvHelper.getErrorMessage(i))
            dismissLoading()
        }

        override fun onAdError(i: Int) {
            // Errors are reported and shown only while the loading dialog is visible, that is,
            // after a tap; errors during the silent preload are dropped.
            if (isLoadingShowing()){
                AdvHelper.reportAdShowResult(fromPosition, 0, i)
                dismissLoading()
                showShort(AdvHelper.getErrorMessage(i))
            }
        }

        // Nothing happens if success is false or the activity is null; a dead or finishing
        // activity only closes the loading dialog.
        override fun onAdShown(adProvider: AdLoader, success: Boolean) {
            if (success) {
                activity?.let {
                    if (ActivityUtils.isAlive(it)&&!ActivityStateUtils.isFinishing(it)) {
                        adProvider.show(it)
                    } else {
                        dismissLoading()
                    }
                }
            }
        }

        override fun onAdOpened() {
            // Reports a successful show with code 0 and posts ShowEvent(0).
            AdvHelper.reportAdShowResult(fromPosition,1,0)
            EventBus.getDefault().post(ShowEvent(0))
            lifecycleScope.launchWhenResumed {
                // Waits 100 ms after the ad opens before the loading dialog is closed.
                delay(100)
                dismissLoading();
            }
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        // Clearing the field makes isLoadingShowing false and later calls no-ops.
        loadingDialog = null
    }

    private fun LifecycleOwner.isActivityAlive(): Boolean {
        return ActivityUtils.isAlive(activity)
    }

    private fun isLoadingShowing() = loadingDialog?.isShowing == true

    private fun LifecycleOwner.setupAd() {
        lifecycleScope.launchWhenResumed {
            // Returns early when setup never supplied a config or when its place is blank.
            val adConfig = adConfig ?: return@launchWhenResumed
            val place = adConfig.place
            if (place.isNullOrBlank()) {
                return@launchWhenResumed
            }
            val adBean = AdvHelper.getRewardAdConfig(place)
            if (adBean != null) {
                // Tags the looked-up reward config with "signin" and the current user id before
                // the loader is created.
                adBean.customData = "signin"
                adBean.userId = UserManager.getUserId()
                // 创建广告加载器
                if (!isActivityAlive()) return@launchWhenResumed
                // If no loader can be created, the button and banner are never set up.
                adLoader = AdvHelper.createRewardAdLoader(adBean, rewardAdCallback()) ?: return@launchWhenResumed
                adLoader?.load(activity)
                setupRewardButton()
                setupBanner()
            }
        }
    }

    private fun LifecycleOwner.setupRewardButton() {
        val binding = binding ?: return
        binding.btnReward.visibility = View.VISIBLE
        binding.tvTitle.text = adConfig?.text
        binding.tvTaskStatus.text = adConfig?.statusDes
        binding.lyRewardAdBtn.setOnSafeClickListener {
            showAd()
        }
    }

    private fun setupBanner() {
        val bannerPlace = place ?: return
        val adConfig = AdvHelper.getBannerAdConfig(bannerPlace)
            ?: return
        val adUnit = adConfig.adUnitItem ?: return
        // A missing unit id is passed on as an empty string.
        val nativeAd = NativeAdBean(adUnit.adType, adUnit.id ?: "", bannerPlace, 1, adUnit.scene)
        bannerAdView?.bind(nativeAd)
    }

    private fun LifecycleOwner.showAd() {
        lifecycleScope.launchWhenResumed {
            val adLoader = adLoader ?: return@launchWhenResumed
            // Starts a load only when the loader is neither loaded nor already loading.
            if (!(adLoader.isLoaded() || adLoader.isLoading())) {
                adLoader.load(activity)
            }
            // While loading, the dialog is shown and a fixed 5000 ms wait runs before show is
            // called.
            if (adLoader.isLoading()) {
                showLoading(activity)
                delay(5000)
            }
            // 广告已经准备好，直接展示
            adLoader.show(activity)
        }
    }

    private fun showLoading(activity: FragmentActivity?) {
        activity ?: return
        loadingDialog = LoadingDialog(activity).apply {
            // Any dismissal, whether the user cancels or dismissLoading runs, cancels the loader.
            setOnDismissListener {
                adLoader?.cancel()
            }
            setCancelable(true)
            show()
        }
    }

    /**
     * Closes any loading dialog and destroys the banner.
     */
    override fun release() {
        dismissLoading()
        bannerAdView?.destroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Forwards the owner's pause to the banner, and onResume below forwards resume the same
        // way.
        bannerAdView?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        bannerAdView?.resume()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }    companion object
}
