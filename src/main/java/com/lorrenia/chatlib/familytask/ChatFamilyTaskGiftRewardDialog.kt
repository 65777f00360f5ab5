/*
 * Shows a dialog that lists up to four rewards from a FamilyTaskShortcutsBean and offers two ways
 * on: opening the task's deep link, or watching a rewarded ad. The bean travels through the
 * fragment arguments and is read lazily. initView lays out the rewards and, unless a flag blocks
 * ads, binds the ad entrance, which builds a VipInfo provider wired to the callback object. A
 * click on the entrance runs showAd, which may open a loading dialog and a 10-second recheck. The
 * callbacks then set isRewardGranted, and onAdClosed either claims the reward through ApiClient or
 * closes the dialog.
 */
package com.lorrenia.chatlib.familytask

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NotificationEnabledChecker
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.hideSoftInput
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.shared.ad.AdvHelper
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.lorrenia.quasato.shared.ad.utils.AdConfigLoader
import com.lorrenia.quasato.user.UserManager
import dl0.SharedBridge
import jx0.AdvCallback
import jx0.AdvCallbackAdapter
import jx0.VipInfo
import kotlinx.coroutines.delay
import mq.ApiClient
import n71.Observable3
import q71.Schedulers
import qz0.LoadingDialog
import ra0.RxSchedulers
import sl0.FeatureFlags
import x90.DeepLinkRouter
import xp.ChatFamilyTaskGiftRewardBinding
import java.util.concurrent.TimeUnit

class ChatFamilyTaskGiftRewardDialog : MVVMBaseDialogFragment<ChatFamilyTaskGiftRewardBinding>() {

    companion object {
        /**
         * Returns null without showing anything when the bean is null or carries an empty reward
         * list. A null reward list still shows the dialog, which then closes itself in initView
         * because the count is 0.
         */
        fun show(fragmentManager: FragmentManager, bean: FamilyTaskShortcutsBean?): ChatFamilyTaskGiftRewardDialog? {
            if (bean == null) return null
            if (bean.rewardList != null && bean.rewardList!!.isEmptyList()) return null
            return ChatFamilyTaskGiftRewardDialog().apply {
                arguments = bundleOf("task_bean" to bean)
            }.also {
                showFragment(it, fragmentManager, "javaClass")
            }
        }
    }

    /**
     * Read once from the arguments set in show. It is null if the fragment was created without
     * them, and then every taskBean field below falls back to its null or default handling.
     */
    private val taskBean by lazy { arguments?.getParcelable<FamilyTaskShortcutsBean>("task_bean") }
    private var adProvider: VipInfo? = null
    private var adConfigs: List<AdConfigBean>? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set only by onAdRewarded and read and cleared in onAdClosed, so it carries the reward
     * outcome from one callback to the next for a single ad viewing.
     */
    var isRewardGranted = false

    /**
     * attachToRoot is false because the dialog fragment attaches the returned root view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChatFamilyTaskGiftRewardBinding {
        return ChatFamilyTaskGiftRewardBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replaces the default window background with a transparent one, so only the layout's own
        // drawing is visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Uses the non-short-circuit or, so both flags are always queried. If either reports
        // blocked, the task-center button is hidden and the ad entrance is never bound, so it
        // keeps its layout default state.
        val shouldBlockAdUnit = FeatureFlags.isBlocked() or SharedBridge.isBlocked()
        binding.taskCenterBtn.isVisible = !shouldBlockAdUnit

        if (!shouldBlockAdUnit) {
            lifecycleScope.c {
                bindAdEntrance(taskBean?.adPlace, taskBean?.adStatusDes)
            }
        }

        // 关闭
        binding.closeBtn.setOnClickListener { onCloseClick() }

        // 去任务中心
        binding.taskCenterBtn.setOnClickListener { onTaskCenterClick() }

        // 动态渲染奖励列表
        val rewards = taskBean?.rewardList ?: emptyList()
        val rewardCount = rewards.size

        // 隐藏所有容器
        binding.rewardContainerLine11.isVisible = false   // 1个
        binding.rewardContainerLine12.isVisible = false   // 2个及以上（上排）
        binding.rewardContainerLine22.isVisible = false   // 4个及以上（下排）
        binding.rewardContainerLine21.isVisible = false   // 3个（下排）
        // 4个 = 上排(rewardContainerLine12) + 下排(rewardContainerLine22)

        binding.rewardContainerLine11.isVisible = false

        // Picks a layout by count. One reward uses the single-slot row and two use the two-slot
        // top row. Three add the one-slot bottom row. Any larger count uses the top row plus the
        // two-slot bottom row, so with 6 rewards only indexes 0 to 3 are shown and 4 and 5 are
        // dropped.
        when (rewardCount) {
            // Closing here also covers a null reward list, which show lets through.
            0 -> dismissAllowingStateLoss()
            1 -> {
                binding.rewardContainerLine11.isVisible = true
                bindRewardItem(binding.rewardIcon111, binding.rewardDesc111, rewards.getOrNull(0))
            }
            2 -> {
                binding.rewardContainerLine12.isVisible = true
                bindRewardItem(binding.rewardIcon121, binding.rewardDesc121, rewards.getOrNull(0))
                bindRewardItem(binding.rewardIcon122, binding.rewardDesc122, rewards.getOrNull(1))
            }
            3 -> {
                binding.rewardContainerLine12.isVisible = true
                bindRewardItem(binding.rewardIcon121, binding.rewardDesc121, rewards.getOrNull(0))
                bindRewardItem(binding.rewardIcon122, binding.rewardDesc122, rewards.getOrNull(1))
                binding.rewardContainerLine21.isVisible = true
                bindRewardItem(binding.rewardIcon211, binding.rewardDesc211, rewards.getOrNull(2))
            }
            else -> {
                binding.rewardContainerLine12.isVisible = true
                bindRewardItem(binding.rewardIcon121, binding.rewardDesc121, rewards.getOrNull(0))
                bindRewardItem(binding.rewardIcon122, binding.rewardDesc122, rewards.getOrNull(1))
                binding.rewardContainerLine22.isVisible = true
                bindRewardItem(binding.rewardIcon221, binding.rewardDesc221, rewards.getOrNull(2))
                bindRewardItem(binding.rewardIcon222, binding.rewardDesc222, rewards.getOrNull(3))
            }
        }
    }

    /**
     * Makes both views visible even for a null reward, which gives empty text and a Glide load of
     * a null model. The icon load is skipped entirely when the view's context is no longer alive.
     */
    private fun bindRewardItem(
        ivIcon: android.widget.ImageView,
        tvDesc: android.widget.TextView,
        reward: TaskCardTaskReward?
    ) {
        ivIcon.isVisible = true
        tvDesc.isVisible = true
        ivIcon.context?.takeIf { it.isContextAlive }
            ?.let { Glide.with(it) }
            ?.load(reward?.rewardIcon)
            ?.into(ivIcon)
        tvDesc.text = reward?.rewardDescribe ?: ""
    }

    private fun bindAdEntrance(adPlace: String?, adDesc: String?) {
        // The description and click handler are set before the place check, so they are in place
        // even when the container ends up hidden.
        binding.adEntranceDesc.text = adDesc.orEmpty()
        binding.adEntranceContainer.setOnDebouncedClick {
            onAdEntranceClick()
        }
        if (adPlace.isNullOrEmpty()) {
            binding.adEntranceContainer.isVisible = false
        } else {
            // Tries the helper's lookup first and only then the loader. The loader gets the cached
            // list, which is null until onAdConfigsLoaded has run, and a callback that stores
            // whatever list it delivers.
            val adConfig = AdvHelper.getAdConfigForPlace(adPlace) ?: AdConfigLoader.loadAdConfig(adPlace, adConfigs) { onAdConfigsLoaded(it) }
            // When no config comes back, the container's visibility is left as it was.
            if (adConfig != null) {
                // Tags the config with the task marker and the current user before the provider is
                // built from it.
                adConfig.customData = "task"
                adConfig.userId = UserManager.getUserId()
                val provider = AdvHelper.createAdProvider(adConfig, createRewardAdCallback())
                adProvider = provider
                hideSoftInput(activity)
                // The entrance stays visible only when a provider was actually created, since
                // showAd returns early without one.
                binding.adEntranceContainer.isVisible = provider != null
            }
        }
    }

    private fun createRewardAdCallback(): AdvCallback = object : AdvCallbackAdapter() {
        override fun onAdLoaded(advProvider: VipInfo, autoPlay: Boolean) {
            // On auto-play, the ad is shown only when the activity is alive and the notification
            // checker reports not enabled. Otherwise the loading dialog is just dismissed.
            if (autoPlay) {
                activity?.let {
                    if (!(ActivityUtils.isAlive(it) && !NotificationEnabledChecker.isEnabled(it)))
                        dismissLoadingDialog()
                    else
                        advProvider.show(it)
                }
            }
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            // Failures are acted on only while the loading dialog is up, which happens only after
            // a click found the ad ready. A failure at any other time is ignored.
            if (isLoadingShowing) {
                AdvHelper.reportAdStatus(2, -1, errorCode)
                dismissLoadingDialog()
                ToastUtils.showToast(AdvHelper.getErrorMessage(errorCode))
            }
        }

        override fun onAdFailedToLoad(
            errorCode: Int,
            message: String?
        ) {
            if (isLoadingShowing) {
                AdvHelper.reportAdStatus(2, -1, errorCode)
                dismissLoadingDialog()
                ToastUtils.showToast(AdvHelper.formatErrorMessage(errorCode, message))
            }
        }

        override fun onAdOpened() {
            AdvHelper.reportAdStatus(2, 1, 0)
            PlayerFocusChangedEvent.post(29)
            // Dismisses the loading dialog 100 ms after the ad opens rather than at once.
            lifecycleScope.c {
                delay(100)
                dismissLoadingDialog()
            }
        }

        override fun onAdClosed() {
            // With a reward, the claim is sent for the task id, or 0 when the bean or its id is
            // missing. The entrance is then hidden so it cannot be used again, and the dialog
            // stays open. Without a reward, the whole dialog closes.
            lifecycleScope.c {
                if (isRewardGranted) {
                    subscribeQuietly(ApiClient.claimTaskReward(taskBean?.taskId ?: 0).observeOn(RxSchedulers.main()))
                    binding.adEntranceContainer.isVisible = false
                    isRewardGranted = false
                    dismissLoadingDialog()
                } else {
                    isRewardGranted = false
                    dismissLoadingDialog()
                    dismissAllowingStateLoss()
                }
            }
        }

        override fun onAdRewardError(errorCode: Int) {
            // Only reports and toasts. isRewardGranted is left untouched, so onAdClosed still
            // decides from the flag.
            AdvHelper.reportAdStatus(2, 0, errorCode)
            ToastUtils.showToast(AdvHelper.getErrorMessage(errorCode))
        }

        override fun onAdRewarded(
            advProvider: VipInfo,
            platformCode: Int?,
            transId: String?,
            transType: String?
        ) {
            isRewardGranted = true
        }
    }

    private fun onAdEntranceClick() {
        showAd()
    }

    private fun onAdConfigsLoaded(adConfigs: List<AdConfigBean>) {
        this.adConfigs = adConfigs
    }

    private fun onCloseClick() {
        dismissAllowingStateLoss()
    }

    private fun onTaskCenterClick() {
        DeepLinkRouter.open(context, taskBean?.deeplink)
        dismissAllowingStateLoss()
    }

    /**
     * Read by both load-failure callbacks to decide whether an error is surfaced.
     */
    private val isLoadingShowing: Boolean
        get() = loadingDialog != null && loadingDialog!!.isShowing

    /**
     * Dismissing a showing loading dialog also fires its dismiss listener, which calls
     * adProvider.cancel. Nulling the field keeps isLoadingShowing false afterwards.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Does nothing without a provider. A provider that is neither loaded nor ready is asked to
     * load first. The loading dialog and the recheck start only when it is already ready, and show
     * is then called whatever the state. requireActivity throws if the fragment is detached.
     */
    private fun showAd() {
        lifecycleScope.c {
            val adProvider = adProvider ?: return@c

            // Prepare the ad if it isn't already loaded or ready
            if (!adProvider.isLoaded && !adProvider.isReady) {
                adProvider.load(activity)
            }

            if (adProvider.isReady) {
                showLoadingDialog()
                scheduleAdCheck()
            }
            adProvider.show(requireActivity())
        }
    }

    private fun showLoadingDialog() {
        val loadingDialog = LoadingDialog(activity)
        this.loadingDialog = loadingDialog
        loadingDialog.setOnDismissListener { onLoadingDismissed(it) }
        // Cancelable, so the back key can dismiss it, which goes through the same listener and
        // cancels the provider.
        loadingDialog.setCancelable(true)
        loadingDialog.show()
    }

    private fun onLoadingDismissed(dialog: DialogInterface) {
        adProvider?.cancel()
    }

    // Shows the ad again after 10 seconds if it is ready by then
    private fun scheduleAdCheck() {
        // Observes on the main scheduler because checkAndShowAd touches the activity and the
        // provider's show.
        Observable3.timer(10, TimeUnit.SECONDS)
            .observeOn(Schedulers.main())
            .subscribe {
                checkAndShowAd()
            }?.let { addDisposable(it) }
    }

    /**
     * Does nothing if the provider is no longer ready by the time the timer fires. requireActivity
     * throws if the fragment has been detached by then.
     */
    private fun checkAndShowAd() {
        if (adProvider?.isReady == true) {
            adProvider?.show(requireActivity())
        }
    }

    /**
     * Closes the loading dialog first so it does not outlive this dialog. When it was showing,
     * this also cancels the provider through its listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissLoadingDialog()
        super.onDismiss(dialog)
    }
}
