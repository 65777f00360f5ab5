/*
 * Shows a returning-user recall bar as a SnackBar on MainActivity, built from a JSON payload. It
 * appears only when no party room, live float window, KTV session, mic or audio playback is active
 * and DisposableHub is not busy. A countdown dismisses the bar, and its button sends a party
 * quick-start request whose result opens a deeplink. Handles from both go into one list, which is
 * disposed when an observed lifecycle reaches ON_DESTROY.
 */
package com.lorrenia.quasato.util

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import api.ApiServiceHolder
import app.binding.RecallBarBinding
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import app.live.router.LiveRouter
import app.prefs.AppPrefs
import mic.MicStateManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.ktvlib.controller.KtvController
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.bean.OldUserRecallDialogBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClick
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.view.snackbar.SnackBar
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickStartRequest
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.player.AudioPlayerController
import popup.DisposableHub
import common.RxSchedulers
import java.util.concurrent.TimeUnit
import network.ResponseCallback
import vl0.o_2
import w2.i_2
import x2.d_2
import party.PartyStateHolder
import image.ImageLoader
import yl0.a_2
import zl0.b_2
import account.AccountManager

object UserRecallBarManager : LifecycleObserver {
    /**
     * Seeds the button countdown; each emitted value is subtracted from it before display.
     */
    private val COUNTDOWN_SECONDS = 11

    /**
     * Holds countdown and quick-start handles until disposeAll. Countdowns disposed on dismiss
     * stay listed until then.
     */
    private val recallBars = mutableListOf<b_2>()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposeAll()
    }

    private fun addDisposable(disposable: b_2?) {
        if (disposable == null) return
        recallBars.add(disposable)
    }

    private fun SnackBar.bindRecallBar(jsonText: String) {
        // Binds to the SnackBar's content view, so the layout given to SnackBar.make must contain
        // the RecallBarBinding views.
        val binding = RecallBarBinding.bind(this.view.content)
        // A payload that fails to parse gives null, and then only the close button and the
        // countdown are wired.
        val data = try {
            Gsons.getGson().fromJson(jsonText, OldUserRecallDialogBean::class.java)
        } catch (e: Exception) {
            null
        }
        data?.let { bean ->
            binding.ivGiftIcon?.let {
                ImageLoader.with(it).load(bean.taskGiftIcon).transform(
                    RoundedCorners(DensityUtils.dp(2f))
                ).into(it)
            }
            binding.tvRoomType?.text = bean.roomType
            ImageLoader.with(binding.tvRoomType).load(bean.roomImg)
                .into(object : i_2<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: d_2<in Drawable>?
                    ) {
                        // setCompoundDrawablesRelative uses the drawable's current bounds, so they
                        // are set here to a 24 dp square first.
                        resource.setBounds(
                            0,
                            0,
                            ResourceUtils.dp(24),
                            ResourceUtils.dp(24)
                        ) // 设置图的上下左右的位置。
                        // This padding is in pixels, not dp.
                        binding.tvRoomType.compoundDrawablePadding = 4
                        binding.tvRoomType.setCompoundDrawablesRelative(resource, null, null, null)
                    }
                })
            // An empty gift icon shows the placeholder and hides the reward count and icon; the
            // count text is still set below.
            if (TextUtils.isEmpty(bean.taskGiftIcon)) {
                binding.ivRewardPlaceholder.visibility = View.VISIBLE
                binding.tvRewardNum.visibility = View.GONE
                binding.ivGiftIcon.visibility = View.GONE
            } else {
                binding.ivRewardPlaceholder.visibility = View.GONE
                binding.tvRewardNum.visibility = View.VISIBLE
                binding.ivGiftIcon.visibility = View.VISIBLE
            }
            binding.tvRewardNum.text = ResourceUtils.getStringWithArgs(R.string.reward_num, bean.taskGiftNum)
            binding.tvWelcome.text = bean.welcomeText
            binding.tvTaskText.text = bean.taskText
            // Tapping the button posts the quick-start request carried in the payload.
            binding.btnDuration.setOnSafeClick {
                quickStart(bean.quickStartRequestBody)
            }
        }
        // 关闭按钮
        binding.ivClose.setOnSafeClick {
            this.dismiss()
        }
        // 按钮倒计时
        var duration = COUNTDOWN_SECONDS.toLong()
        // Example: with duration 11, an emission of 1 displays 10. Errors are ignored, and
        // completion dismisses the bar if it is still shown.
        val countdownDisposable = o_2.intervalRange(1L, duration, 0L, 1L, TimeUnit.SECONDS)
            .map { duration - it }
            .observeOn(a_2.a())
            .subscribe(
                { binding.tvCountdown.text = ResourceUtils.getStringWithArgs(R.string.flow_bit_universal, it)},
                { },
                {
                    if (this.isShown) {
                        this.dismiss()
                    }
                }
            )
        addDisposable(countdownDisposable)
        // Any dismissal, whether from the close button or the countdown, calls
        // DisposableHub.release and disposes this countdown; showing calls DisposableHub.reset.
        this.addCallback(object : SnackBar.SnackBarCallback() {
            override fun onDismissed(snackBar: SnackBar?, event: Int) {
                super.onDismissed(snackBar, event)
                DisposableHub.release()
                countdownDisposable.dispose()
            }

            override fun onShown(snackBar: SnackBar?) {
                super.onShown(snackBar)
                DisposableHub.reset()
            }
        })
    }

    /**
     * All six checks must pass; any one active state suppresses the bar.
     */
    private fun canShowRecallBar(): Boolean {
        return !PartyStateHolder.isInPartyRoom()
                && !DisposableHub.isBusy()
                && !LiveRouter.isShowLiveFloatWindow()
                && !KtvController.isKtvRunning
                && !MicStateManager.isMicOn()
                && !AudioPlayerController.getInstance().isPlaying
    }

    private fun disposeAll() {
        // Skips handles already disposed, then empties the list so it does not keep growing across
        // bars.
        recallBars.forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        recallBars.clear()
    }

    private fun quickStart(quickStartRequestBody: PartySquareQuickStartRequest?) {
        // The request runs on the io scheduler, and its handle joins the list so ON_DESTROY can
        // dispose it.
        addDisposable(
            ApiServiceHolder.apiService.getPartyQuickStart(quickStartRequestBody)
                .subscribeOn(RxSchedulers.io())
                .subscribeWith(object : ResponseCallback<BaseResponseBean<PartyQuickRoomEntity>>() {
                    override fun onError(code: Int, msg: String?) {
                        showShort(msg)
                    }

                    override fun onException(tr: Throwable) {
                        showShort(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onFinish() = Unit

                    override fun onSuccess(bean: BaseResponseBean<PartyQuickRoomEntity>?) {
                        bean?.let {
                            // A null body is ignored. A successful one opens the returned
                            // deeplink, resolved with "invite_popup", on the top activity; a
                            // failed one shows its error message.
                            if (it.isSuccess) {
                                DeeplinkRouter.open(
                                    AccountManager.getInstance().getTopActivity(),
                                    FamilyUrlResolver.resolve(it.data?.deepLink, "invite_popup")
                                )

                            } else {
                                showShort(it.errorMsg)
                            }
                        }
                    }
                }).disposable
        )
    }

    fun showOnMainActivity(jsonText: String) {
        val activity = AccountManager.getInstance().getTopActivity() ?: return
        // Nothing happens unless the top activity is MainActivity and canShowRecallBar passes.
        if (activity !is MainActivity) return
        if (canShowRecallBar()) {
            // The bar is attached to the activity's content root with layout_old_user_recall_bar
            // and a duration argument of 10000. bindRecallBar and the two AppPrefs writes run
            // before show.
            activity.findViewById<View>(android.R.id.content)
                ?.let { SnackBar.make(it, R.layout.layout_old_user_recall_bar, 10000) }
                ?.apply {
                    bindRecallBar(jsonText)
                    AppPrefs.recallBarShown = false
                    AppPrefs.language = ""
                }
                ?.show()
        }
    }
}
