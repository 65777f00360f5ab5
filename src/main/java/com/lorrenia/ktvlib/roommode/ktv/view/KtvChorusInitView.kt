/*
 * Shows a timed invitation for the current user to join another singer's chorus. bindSinger fills
 * in the avatar, title and song, sets the join button from the user's existing application, and
 * starts a per-second countdown. When the countdown runs out, the view calls dismiss, which fades
 * the view out and then removes it from its parent. The countdown subscription is the only shared
 * state: startCountdown, dismiss and detaching from the window all cancel it.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.utils.TimeFormatter
import java.util.concurrent.TimeUnit
import n71.Observable
import rx.RxSchedulers as Schedulers
import r71.Disposable
import vs.KtvChorusInitBinding
import z71.BackgroundExecutor

class KtvChorusInitView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = KtvChorusInitBinding.inflate(LayoutInflater.from(context), this, true)
    private var countdownDisposable: Disposable? = null

    var chorusInitListener : ChorusInitListener? = null

    private fun removeFromParent() {
        clearAnimation()
        (parent as? ViewGroup)?.removeView(this)
    }

    // Counts down from 30 seconds and dismisses the view once the time is up
    private fun startCountdown() {
        cancelCountdown()
        // Ticks start immediately, and the mapped value goes 30, 29, … 0, -1. So 30 through 0 are
        // displayed, and the tick that yields -1 (31 seconds after binding) dismisses. Updates are
        // observed on the main scheduler because they touch views.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map { 30 - it }
                .subscribeOn(BackgroundExecutor.scheduler())
                .observeOn(Schedulers.main())
                .subscribe {
                    if (it < 0) {
                        binding.tvCountdown.visibility = INVISIBLE
                        this.dismiss()
                    } else {
                        // The remaining seconds are multiplied by 1000 before formatting, so 30 is
                        // passed as 30000.
                        binding.tvCountdown.text = TimeFormatter.format(it * 1000)
                    }
                }
    }

    private fun cancelCountdown() {
        // When no countdown exists, the null-safe comparison is false and nothing is disposed.
        if (countdownDisposable?.isDisposed == false) {
            countdownDisposable?.dispose()
            countdownDisposable = null
        }
    }

    fun dismiss() {
        // The fade and removal only run when the view is shown. The countdown is cancelled in
        // every case.
        if (this.visibility == VISIBLE) {
            fadeOut(300L, 0L, object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Removal waits for the fade to finish, so the view stays in the hierarchy
                    // during the 300 ms animation.
                    removeFromParent()
                }
            })
        }
        cancelCountdown()
    }

    fun bindSinger(singer: Singer) {
        // Detaches and cancels a fade left over from an earlier dismiss, so its end callback
        // cannot remove the view after it has been rebound.
        animation?.apply {
            setAnimationListener(null)
            cancel()
        }

        (if (!context.isContextValid()) null else Glide.with(this))
                ?.load(singer.userInfo?.profile_image)
                ?.placeholder(R.drawable.default_avatar)
                ?.circleCrop()
                ?.into(binding.ivAvatar)

        val nickName = singer.userInfo?.nickName ?: ""

        binding.tvTitle.text = ResourceUtils.getString(SharedR.string.ktv_chorus_init_title, nickName)
        binding.tvSongName.text = singer.song_name

        visibility = VISIBLE
        binding.tvCountdown.visibility = VISIBLE

        startCountdown()

        // The current user's application is looked up by their id converted to Long. An existing
        // ready application shows the ready label with the button disabled, and any other case
        // lets the user join.
        val chorusApply = singer.queueExtra?.chorus_applys_map?.get(UserManager.getUserId()?.toLong())
        if (chorusApply != null) {
            binding.btnJoin.setText(if (chorusApply.isReady) SharedR.string.ktv_chorus_ready else SharedR.string.ktv_chorus_join)
            binding.btnJoin.isEnabled = !chorusApply.isReady
        } else {
            binding.btnJoin.setText(SharedR.string.ktv_chorus_join)
            binding.btnJoin.isEnabled = true
        }

        // The listener receives the singer bound here. The button state only changes when the
        // listener calls showApplied.
        binding.btnJoin.setOnClickListener {
            chorusInitListener?.onJoin(singer)
        }
    }

    fun showApplied() {
        binding.btnJoin.setText(SharedR.string.ktv_chorus_ready)
        binding.btnJoin.isEnabled = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so ticks no longer update or dismiss a view that has left the
        // window.
        cancelCountdown()
    }

    interface ChorusInitListener {
        fun onJoin(singer: Singer)
    }

    companion object
}
