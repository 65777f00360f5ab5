/*
 * Shows a full-screen check-in dialog that lists the day's rewards and can offer a rewarded ad,
 * built from a FamilyTaskCheckInDialogDataBean. The companion show() creates the fragment and
 * assigns the data and callbacks before showing it, and onViewCreated reads them to fill the
 * views. When the bean carries a usable ad entry, an AdLoader is created with the listener from
 * createAdListener and starts loading at once. The ad button then shows the ad, with a
 * LoadingDialog while it is still loading. The listener reports the watching state through
 * watchingAdEvent, and once the ad ends it opens a reward dialog and closes this one.
 */
package com.lorrenia.quasato.familylib.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads2.AdListener
import app.ads2.AdListenerAdapter
import app.ads2.AdLoader
import app.ads2.adConfig
import reward.RewardItemHolder as FamilyTaskRewardViewHolder
import user.UserManager
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ConnectionChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showToast
import com.lorrenia.quasato.core.toolkit.ext.setClickAlpha
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.DailyTaskAbTestBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.presenter.FamilyTaskDialogCheckInPresenter
import com.lorrenia.quasato.familylib.ui.prize_wheel.IxtaTroAdRewardDialogFragment
import com.lorrenia.quasato.familylib.utils.CalendarEventHelper
import com.lorrenia.quasato.shared.ad.rewarded.view.DialogRewardFragment
import reward.RewardCallback
import bus.EventBus
import event.ShowEvent
import calendar.CalendarHelper
import analytics.AnalyticsTracker

/**
 * 族群的独立签到弹窗
 */
open class FamilyTaskDialogCheckInFragment : MVPDialogFragment<FamilyTaskDialogCheckInPresenter, MvpView>(),
    MvpView {

    companion object {

        private fun newInstance(): FamilyTaskDialogCheckInFragment {
            return FamilyTaskDialogCheckInFragment()
        }

        /**
         * Does nothing when activity is null. The data and callbacks are plain properties set on
         * the new instance, not Bundle arguments, and the fragment manager tag is the class name.
         */
        @SuppressLint("CheckResult")
        fun show(
            activity: FragmentActivity?,
            data: FamilyTaskCheckInDialogDataBean,
            dialogListener: DialogListener,
            callback: ((Boolean) -> Unit)?,
            watchingAdEvent: ((Boolean) -> Unit)
        ) {
            activity ?: return
            val dialogFragment = newInstance()
            dialogFragment.dialogData = data
            dialogFragment.dialogListener = dialogListener
            dialogFragment.callback = callback
            dialogFragment.watchingAdEvent = watchingAdEvent
            dialogFragment.showDialogFragment(
                activity.supportFragmentManager,
                FamilyTaskDialogCheckInFragment::class.java.name
            )
        }
    }

    /**
     * Main-looper handler used for the 5-second reveal of the cancel text and the 100 ms
     * loading-dialog dismissal; onAdShown clears every pending post on it.
     */
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * A new listener is built for each loader; its callbacks act on this fragment's loading
     * dialog, activity and watchingAdEvent.
     */
    private fun createAdListener(): AdListener = object : AdListenerAdapter() {

        override fun onAdError(error: Int) {
            watchingAdEvent(false)

            // The error is logged and toasted only while the loading dialog is up, that is after
            // the user pressed the ad button; a failed background preload only reports false.
            if (isLoadingDialogShowing) {
                AdvHelper.logRewardEvent(1, 0, error)
                dismissLoadingDialog()
                AdvHelper.getErrorMessage(error).showToast()
            }
        }

        /**
         * 本次请求广告结束
         */
        override fun onAdLoaded(advProvider: AdLoader) {
            AnalyticsTracker.getInstance().track(
                "daily_task",
                "ad_finish",
                source,
                mapOf(
                    "task" to "checkin"
                )
            )
            // The reward dialog opens only while connected; offline, nothing happens and this
            // dialog stays open. The map carries the ad unit id under "key", which is null when
            // the loader has no adConfig.
            if (ConnectionChecker.isConnected(activity)) {
                val dataMap = HashMap<String, Any?>()
                val currentProviderId = advProvider.adConfig?.adUnitId
                dataMap["key"] = currentProviderId

                // Uses the same AB key as the tip colour in onViewCreated to choose between the
                // two reward dialogs; both get a callback that reports false when the reward flow
                // returns.
                if (DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad").isIxtaTroReward) {
                    IxtaTroAdRewardDialogFragment.show(
                        activity, "signin", adSource = "check_in_ad", listener = RewardAdDismissListener(this@FamilyTaskDialogCheckInFragment), params = dataMap
                    )
                } else {
                    DialogRewardFragment.show(
                        activity, "signin", callback = RewardAdCancelListener(this@FamilyTaskDialogCheckInFragment), params = dataMap
                    )
                }
                // Runs only on the connected path, after the reward dialog has been requested, and
                // notifies dialogListener before dismissing.
                closeDialog()
            }
        }

        /**
         * 广告内容请求异常
         */
        override fun onAdTick(error: Int) {
            // Unlike onAdError, this reports false and shows the toast whether or not the loading
            // dialog is visible.
            watchingAdEvent(false)
            AdvHelper.getErrorMessage(error).showToast()
        }

        /**
         * 广告内容加载完成
         */
        override fun onAdShown(advProvider: AdLoader, show: Boolean) {
            // Removes all pending handler tasks, including the 5-second cancel reveal scheduled by
            // the ad button.
            uiHandler.removeCallbacksAndMessages(null)
            // With show false, nothing more happens. With show true, the ad is displayed only if
            // the network is up and the activity is alive; otherwise the loading dialog is
            // dropped.
            if (show) {
                val activity = activity ?: return
                if (ConnectionChecker.isConnected(activity) && !ActivityUtils.isActivityDestroyed(activity)) {
                    advProvider.show(activity)
                } else {
                    dismissLoadingDialog()
                }
            }
        }

        override fun onAdOpened() {
            // Reports true to the caller, logs the opened event, posts ShowEvent(0) on the default
            // bus and dismisses the loading dialog 100 ms later through uiHandler.
            watchingAdEvent(true)
            AdvHelper.logRewardEvent(1, 1, 0)
            EventBus.getDefault().post(ShowEvent(0))
            uiHandler.postDelayed({ dismissLoadingDialog() }, 100)
        }
    }

    private lateinit var tvCheckReminders: TextView
    private lateinit var tvTitle: TextView
    protected lateinit var lyRewardAdLayout: LinearLayout
    private lateinit var tvRewardAdTip: TextView
    private lateinit var lyRewardAdBtn: LinearLayout
    private lateinit var tvRewardAdBtn: TextView
    private lateinit var llMoney: LinearLayout
    private lateinit var ivClose: ImageView
    private lateinit var lyRewardAdLoadingLayout: LinearLayout
    private lateinit var distortionLoadingView: STLoadingView
    private lateinit var tvRewardAdCancel: TextView

    /**
     * Must be set before the view is created; a null value makes onViewCreated dismiss the dialog
     * at once.
     */
    var dialogData: FamilyTaskCheckInDialogDataBean? = null

    /**
     * Non-null only when the bean's ad entry passes the checks in onViewCreated, a config is found
     * and the device is connected; when null, the ad button just closes the dialog.
     */
    private var rewardAdProvider: AdLoader? = null

    var dialogListener: DialogListener? = null
    var callback: ((Boolean) -> Unit)? = null
    /**
     * Defaults to a no-op so the listener callbacks can call it even if show() was not used.
     */
    private var watchingAdEvent: ((Boolean) -> Unit) = {}
    private var loadingDialog: LoadingDialog? = null

    private val isLoadingDialogShowing get() = loadingDialog?.isShowing == true

    /**
     * Dismissing fires the dismiss listener set in showLoadingDialog, which calls cancel on the
     * loader; clearing the reference makes isLoadingDialogShowing false.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * No dialog is made when the fragment has no activity. The dialog is cancelable, and any
     * dismissal, including a back press, cancels the current ad request.
     */
    private fun showLoadingDialog() {
        loadingDialog = (activity ?: return).let {
            LoadingDialog(it).apply {
                setOnDismissListener {
                    rewardAdProvider?.cancel()
                }
                setCancelable(true)
                show()
            }
        }
    }

    /**
     * Holds the fragment and reports false to watchingAdEvent when the reward dialog returns its
     * result.
     */
    private class RewardAdDismissListener(private val fragment: FamilyTaskDialogCheckInFragment) : RewardCallback {
        override fun onResult() {
            fragment.watchingAdEvent(false)
        }
    }

    /**
     * Same behaviour as RewardAdDismissListener, used as the callback for DialogRewardFragment.
     */
    private class RewardAdCancelListener(private val fragment: FamilyTaskDialogCheckInFragment) : RewardCallback {
        override fun onResult() {
            fragment.watchingAdEvent(false)
        }
    }

    /**
     * Open hook for the ad-button click event; subclasses can change what is tracked before the ad
     * flow runs.
     */
    open fun onCheckInButtonClicked() {
        AnalyticsTracker.getInstance().track(
            "check_in_popup",
            "check_in_btn",
            null,
            null
        )
    }

    open fun trackPopupShown() {
        AnalyticsTracker.getInstance().trackShow(
            "check_in_popup",
            null,
            null,
            null
        )
    }

    /**
     * Every path that leaves the dialog through the close button, the reminder text or the ad flow
     * goes through here, so dialogListener.onClose runs before dismiss.
     */
    open fun closeDialog() {
        dialogListener?.onClose()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracks the popup display once per fragment creation rather than per view creation.
        trackPopupShown()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A transparent window background lets the inflated layout draw its own shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.a)
        return inflater.inflate(R.layout.dialog_family_task_check_in, container, false)
    }

    override fun onStart() {
        // Sizes the window to the full display metrics before super.onStart applies the window.
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        dialog?.window?.setLayout(dm.widthPixels, dm.heightPixels)
        super.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This view dismisses directly, so dialogListener.onClose is not called, unlike
        // closeDialog.
        view.findViewById<View>(R.id.H5)?.setOnClickListener {
            dismiss()
        }
        tvCheckReminders = view.findViewById(R.id.G6)
        tvTitle = view.findViewById(R.id.D7)
        lyRewardAdLayout = view.findViewById(R.id.G3)
        tvRewardAdTip = view.findViewById(R.id.u7)
        // The tip colour follows the same AB flag that later chooses which reward dialog opens.
        val dailyTaskAbTestBean = DailyTaskAbTestBean.getAbConfig("Dailytask_rewards_ad")
        tvRewardAdTip.setTextColor(
            if (dailyTaskAbTestBean.isIxtaTroReward) ResourceUtils.getColor(R.color.j) else Color.WHITE
        )
        lyRewardAdBtn = view.findViewById(R.id.M3)
        tvRewardAdBtn = view.findViewById(R.id.s7)
        llMoney = view.findViewById(R.id.E3)
        ivClose = view.findViewById(R.id.C2)
        lyRewardAdLoadingLayout = view.findViewById(R.id.N3)
        distortionLoadingView = view.findViewById(R.id.L0)
        tvRewardAdCancel = view.findViewById(R.id.t7)

        val data = dialogData
        if (data == null) {
            dismiss()
            return
        }
        // The reminder text becomes a calendar action only when the bean has an event that is not
        // yet in the calendar. The add result goes to callback, while the dialog closes right
        // after the request without waiting for it.
        if (data.calendarEvent != null && !CalendarHelper.isEventAdded(activity, data.calendarEvent)) {
            tvCheckReminders.text = ResourceUtils.getString(R.string.S)
            tvCheckReminders.setOnClickListener {
                // 日历提醒
                CalendarEventHelper.addCalendarEvent(
                    activity,
                    data.calendarEvent
                ) { success -> callback?.invoke(success) }
                AnalyticsTracker.getInstance().track(
                    "check_in_popup",
                    "open_calendar",
                    null,
                    null
                )
                closeDialog()
            }
        } else {
            // With no event to add, or one already added, the text gets a close action and is then
            // hidden.
            tvCheckReminders.text = ResourceUtils.getString(R.string.a)
            tvCheckReminders.setOnClickListener {
                closeDialog()
                AnalyticsTracker.getInstance().track(
                    "check_in_popup",
                    "check_in_close",
                    null,
                    null
                )
            }
            tvCheckReminders.visibility = View.GONE
        }
        tvTitle.text = data.title
        // The bean's ratio is copied onto every reward item only when todayExpInfo is present.
        if (data.todayExpInfo != null) {
            data.reward?.forEach {
                it.ratio = data.ratio
            }
        }

        // Each icon is rewritten in place by prefixing baseUrl, so "base/" and "a.png" become
        // "base/a.png". Each reward then gets its own inflated row in llMoney.
        data.reward?.forEach {
            it.icon = data.baseUrl + it.icon
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_family_task_reward, llMoney, false)
            FamilyTaskRewardViewHolder(itemView).rewardView().bind(it, true)
            llMoney.addView(itemView)
        }

        val ad = data.ad
        // The ad block is set up only for an entry with isCollected 0 and a non-empty place.
        // Loading starts immediately, and the ad layout and its texts appear only once a loader
        // exists and an activity is attached.
        if (ad != null && ad.isCollected == 0 && !TextUtils.isEmpty(ad.place)) {
            val adConfig = AdvHelper.getAdConfig(ad.place!!)
            if (adConfig != null) {
                adConfig.customData = "signin"
                adConfig.userId = UserManager.getUserId()
                if (ConnectionChecker.isConnected(activity)) {
                    rewardAdProvider = AdvHelper.createAdLoader(adConfig, createAdListener())
                    val curActivity = activity
                    if (rewardAdProvider != null && curActivity != null) {
                        rewardAdProvider?.load(curActivity)
                        lyRewardAdLayout.visibility = View.VISIBLE

                        tvRewardAdBtn.text = ad.statusDes
                        tvRewardAdTip.text = ad.text
                        AdvHelper.logAdLoad(rewardAdProvider!!, "daily_check_in")
                    }
                }
            }
        }

        // Outside taps are ignored. Back is consumed only while the ad loading layout is visible,
        // cancelling the request; otherwise it falls through to the default handling.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (lyRewardAdLoadingLayout.visibility == View.VISIBLE) {
                    rewardAdProvider?.cancel()
                    dismissLoadingDialog()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        lyRewardAdBtn.setOnClickListener {
            // 加载并展示激励广告, 无网络或无广告时关闭弹窗
            onCheckInButtonClicked()

            // Without a loader or a connection, the click only closes the dialog. Otherwise an
            // idle loader that holds no ad starts loading again and is logged.
            val provider = rewardAdProvider
            if (provider != null && ConnectionChecker.isConnected(activity)) {

                if (!provider.isLoaded() && !provider.isLoading()) {
                    provider.load(requireActivity())
                    AdvHelper.logAdLoad(provider, "daily_check_in")
                }

                // While the ad is still loading, a loading dialog appears, and the cancel text is
                // revealed after 5 seconds unless onAdShown clears the handler first.
                if (provider.isLoading()) {
                    showLoadingDialog()

                    uiHandler.postDelayed({
                        tvRewardAdCancel.visibility = View.VISIBLE
                    }, 5000)
                }
                // show is called on every connected path, whether the ad is loaded or still
                // loading.
                provider.show(requireActivity())
                AdvHelper.logAdShow(provider, "daily_check_in")
            } else {
                closeDialog()
            }
        }

        ivClose.setOnClickListener { closeDialog() }
        ivClose.setClickAlpha()
        // Cancels the pending ad request and drops the loading dialog; the dismiss listener
        // cancels the loader a second time.
        tvRewardAdCancel.setOnClickListener {
            rewardAdProvider?.cancel()
            dismissLoadingDialog()
        }
        tvRewardAdCancel.setClickAlpha()
    }

    /**
     * Creates a new presenter for this view without extra setup.
     */
    override fun createPresenter(): FamilyTaskDialogCheckInPresenter {
        return FamilyTaskDialogCheckInPresenter()
    }

}
