/*
 * Shows a one-time recall bar on the main activity that invites a returning user into a party
 * room. show checks the top activity and several busy states, then builds a custom snackbar and
 * fills it from JSON through bindRecallBar. It clears the stored recall flag and data before
 * showing the bar. A countdown from ten to zero closes the bar by itself, and the action button
 * sends a quick-start request that either routes to a room deep link or shows a toast. Rx
 * subscriptions are kept in the shared disposables list, which is emptied on ON_DESTROY.
 */
package com.lorrenia.quasato.feature.party.util

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import api.PartyApi
import app.AppInfo
import appstate.AnalyticsHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.party.R
import com.lorrenia.quasato.feature.party.bean.OldUserRecallDialogBean
import com.lorrenia.quasato.general.view.snackbar.SnackBar as CustomSnackbar
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickStartRequest
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.LayoutUserRecallBarBinding
import disposables.Disposable
import intent.IntentFactory
import network.ApiSubscriber
import popup.PopupManager
import relation.FriendRelationFormatter
import router.DeepLinkRouter
import router.DeeplinkBuilder
import rx.Observable
import rxutil.RxSchedulers
import schedulers.AndroidSchedulers
import settings.AppSettings
import svga.SvgaCallback
import target.SimpleTarget
import transition.Transition
import java.util.concurrent.TimeUnit

/**
 * 召回弹条：引导老用户快速进入 Party 房间
 */
object UserRecallBarManager : LifecycleObserver {

    /**
     * Holds the countdown and quick-start subscriptions of every bar shown. Entries stay here
     * until disposeAll clears the list.
     */
    private val disposables = mutableListOf<Disposable>()
    /**
     * Number of countdown ticks. With the mapping in bindRecallBar, the displayed text runs from
     * 10 down to 0.
     */
    private const val countdownSeconds = 11

    // --- 公开接口 ---

    fun show(jsonText: String?, currentPageName: String) {
        // Returns without doing anything when there is no top activity or it is not the main
        // activity class, so the stored recall data stays for a later call.
        val activity = AnalyticsHelper.getTopActivity() ?: return
        if (activity.javaClass != AppInfo.getMainActivityClass()) return
        if (!canShowRecallBar()) return

        val view = activity.findViewById<View>(android.R.id.content)
        // The activity's content view is the snackbar parent. If the view or the bar is null, the
        // call ends and the stored state is left as it is.
        val bar = view?.let { CustomSnackbar.make(it, R.layout.layout_user_recall_bar, 10000) } ?: return

        bindRecallBar(bar, jsonText, currentPageName)

        // The flag and data are cleared before the bar shows, even when the JSON could not be
        // parsed, so a stored payload is shown only once.
        AppSettings.setUserRecall(false)
        AppSettings.setUserRecallData("")
        bar.show()

        AnalyticsTracker2.logEvent(
            "popup_show",
            AnalyticsTracker2.EventBuilder().put("category", "recall").put("page", currentPageName)
        )
    }

    // --- 显示条件判断 ---

    private fun canShowRecallBar(): Boolean {
        // An active popup, relation display, busy intent handling, SVGA animation or playing
        // player each blocks the bar.
        if (PopupManager.isShowing()) return false
        if (FriendRelationFormatter.isShowing()) return false
        if (IntentFactory.isBusy()) return false
        return !SvgaCallback.isPlaying() && !PlayerManager.getInstance().isPlaying()
    }

    // --- UI 绑定与控制 ---

    private fun bindRecallBar(snackBar: CustomSnackbar, jsonText: String?, currentPageName: String) {
        val binding = LayoutUserRecallBarBinding.bind(snackBar.getView().content)
        // A null result leaves the layout's default content, and only the close button and the
        // countdown are wired.
        val recallInfo = parseRecallInfo(jsonText)

        if (recallInfo != null) {
            val giftIconView = binding.ivGiftIcon
            // Glide is used only when the view's context is valid. Otherwise the image load is
            // skipped.
            val giftRequests = if (giftIconView.context.isValidContext()) Glide.with(giftIconView) else null
            giftRequests?.load(recallInfo.taskGiftIcon)
                ?.transform(RoundedCorners(DensityUtils.dp2px(2.0f)))
                ?.into(giftIconView)

            binding.tvRoomType.text = recallInfo.roomType
            val roomTypeView = binding.tvRoomType
            val roomRequests = if (roomTypeView.context.isValidContext()) Glide.with(roomTypeView) else null
            // The room image is set as the start drawable of the room type text through
            // RecallIconTarget.
            roomRequests?.load(recallInfo.roomImg)?.into(RecallIconTarget(binding))

            // A null or empty gift icon URL shows the no-gift layout and hides both the count and
            // the icon.
            val hasGiftIcon = !TextUtils.isEmpty(recallInfo.taskGiftIcon)
            binding.layoutNoGift.visibility = if (hasGiftIcon) View.GONE else View.VISIBLE
            binding.tvGiftNum.visibility = if (hasGiftIcon) View.VISIBLE else View.GONE
            binding.ivGiftIcon.visibility = if (hasGiftIcon) View.VISIBLE else View.GONE

            binding.tvGiftNum.text =
                ResourceUtils.getFormattedString(com.lorrenia.quasato.shared.resource.R.string.party_recall_gift_count, recallInfo.taskGiftNum)
            binding.tvWelcome.text = recallInfo.welcomeText
            binding.tvTask.text = recallInfo.taskText

            binding.btnDuration.setOnDebouncedClick {
                onRecallClick(recallInfo, currentPageName)
            }
        }

        binding.ivClose.setOnDebouncedClick {
            dismissBar(snackBar)
        }

        // 每秒发出剩余秒数，倒计时结束后自动关闭弹条
        val remaining = countdownSeconds
        // intervalRange(1, 11, 0, 1s) emits 1 to 11 starting at once, so the mapped values are 10,
        // 9 and so on down to 0, one per second. After the last value, onComplete dismisses the
        // bar. Errors are ignored.
        val disposable = Observable.intervalRange(1L, remaining.toLong(), 0L, 1L, TimeUnit.SECONDS)
            .map { remaining - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setCountdownText(binding, it) },
                { },
                { dismissIfShowing(snackBar) }
            ).also { addDisposable(it) }

        // The callback disposes the countdown however the bar is dismissed, including by the close
        // button or by the timeout.
        snackBar.addCallback(RecallSnackbarCallback(disposable))
    }

    private fun parseRecallInfo(jsonText: String?): OldUserRecallDialogBean? {
        return try {
            // Gson returns null for null input, and malformed JSON throws and is caught below, so
            // both cases give null.
            Gsons.getGson().fromJson(jsonText, OldUserRecallDialogBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun onRecallClick(recallInfo: OldUserRecallDialogBean, currentPageName: String) {
        // quickStartRequestBody is sent as it is, even when null. The response is handled by
        // QuickStartCallback.
        requestQuickStart(recallInfo.quickStartRequestBody)
        AnalyticsTracker2.logEvent(
            "popup_click",
            AnalyticsTracker2.EventBuilder().put("category", "recall").put("page", currentPageName)
        )
    }

    private fun dismissBar(snackBar: CustomSnackbar) {
        snackBar.dismiss()
    }

    private fun dismissIfShowing(snackBar: CustomSnackbar) {
        // Keeps the timeout from dismissing a bar that is already gone.
        if (snackBar.isShown()) {
            snackBar.dismiss()
        }
    }

    private fun setCountdownText(binding: LayoutUserRecallBarBinding, seconds: Long) {
        binding.tvCountdown.text = ResourceUtils.getFormattedString(com.lorrenia.quasato.shared.resource.R.string.party_recall_countdown, seconds)
    }

    // --- Disposable 管理 ---

    private fun addDisposable(disposable: Disposable?) {
        // Null disposables are dropped.
        disposable ?: return
        disposables.add(disposable)
    }

    /**
     * Runs only if this object has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposeAll()
    }

    private fun disposeAll() {
        disposables.forEach {
            if (!it.isDisposed) it.dispose()
        }
        // Clearing after disposing leaves the list empty for the next bar.
        disposables.clear()
    }

    // --- 网络请求 ---

    private fun requestQuickStart(requestBody: PartySquareQuickStartRequest?) {
        val callback = QuickStartCallback()
        // This subscription goes only into the shared list, not into the snackbar callback, so
        // dismissing the bar does not cancel a pending quick start.
        PartyApi.getService()
            .getPartyQuickStart(requestBody)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(callback)
            .disposable()
            .also { addDisposable(it) }
    }

    // --- 内部工具 ---

    private class RecallIconTarget(private val binding: LayoutUserRecallBarBinding) : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set
            // to a 24dp square first. The padding of 4 is in pixels.
            resource.setBounds(0, 0, ResourceUtils.dp2px(24), ResourceUtils.dp2px(24))
            binding.tvRoomType.setCompoundDrawablePadding(4)
            binding.tvRoomType.setCompoundDrawablesRelative(resource, null, null, null)
        }
    }

    private class RecallSnackbarCallback(
        private val disposable: Disposable,
    ) : CustomSnackbar.SnackBarCallback() {
        /**
         * Reports the dismissal to PopupManager and stops the countdown subscription.
         */
        override fun onDismissed(snackbar: CustomSnackbar?, event: Int) {
            super.onDismissed(snackbar, event)
            PopupManager.onPopupDismissed()
            disposable.dispose()
        }

        override fun onShown(snackbar: CustomSnackbar?) {
            super.onShown(snackbar)
            // Reports the bar as shown to PopupManager, pairing with the dismissal report.
            PopupManager.onPopupShown()
        }
    }

    private class QuickStartCallback : ApiSubscriber<BaseResponseBean<PartyQuickRoomEntity>>() {
        override fun onSuccess(model: BaseResponseBean<PartyQuickRoomEntity>) {
            // On success, the room deep link is tagged with the invite_popup source and routed
            // from the current top activity. Null data passes a null link to the builder.
            if (model.isSuccess) {
                val activity = AnalyticsHelper.getTopActivity()
                val roomData = model.data
                DeepLinkRouter.route(
                    activity,
                    DeeplinkBuilder.build(roomData?.deepLink, "invite_popup")
                )
            } else {
                // A response that is not a success shows its errorMsg as a toast.
                ToastUtils.show(model.errorMsg)
            }
        }

        override fun onApiError(code: Int, message: String) {
            ToastUtils.show(message)
        }

        override fun onNetError(tr: Throwable) {
            // Network failures show a generic network error string instead of the throwable's
            // message.
            ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.network_error))
        }

        /**
         * There is nothing to release when the request ends.
         */
        override fun onFinish() {
        }
    }
}
