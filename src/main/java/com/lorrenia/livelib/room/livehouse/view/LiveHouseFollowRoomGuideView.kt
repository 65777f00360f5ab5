/*
 * Shows a guide card that offers to stay in or leave a room, with a ten-second countdown that ends
 * by choosing stay. showGuide makes the view visible and fills the lazily inflated stub with the
 * nickname and avatar. It then wires the stay, leave and close buttons and starts the countdown,
 * whose ticks rewrite the stay text. Every exit goes through hide, which reports onClose, hides
 * the view and cancels the countdown, so the listener sees the choice first and onClose second.
 */
package com.lorrenia.livelib.room.livehouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import java.util.concurrent.TimeUnit
import n71.o_2
import q71.a_2
import r71.b_2
import databinding.LiveHouseFollowRoomGuideBinding
import databinding.LiveHouseFollowRoomGuideStubBinding

/**
 * 关注房间提示
 */
class LiveHouseFollowRoomGuideView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    companion object {
        private const val COUNTDOWN_MAX_TIME_IN_SECOND = 10L
    }

    interface GuideListener {
        fun onStay(uid: Long)
        fun onLeave(uid: Long)
        fun onClose()
    }

    var listener: GuideListener? = null
    private val binding: LiveHouseFollowRoomGuideBinding
    private var stubBinding: LiveHouseFollowRoomGuideStubBinding? = null
    private var countdownDisposable: b_2? = null

    init {
        binding = LiveHouseFollowRoomGuideBinding.inflate(LayoutInflater.from(context), this, true)
        // stubBinding is assigned only here, when the stub inflates, so it stays null until the
        // first inflate.
        binding.viewStubLayout.setOnInflateListener { _, inflated ->
            stubBinding = LiveHouseFollowRoomGuideStubBinding.bind(inflated)
        }
    }

    /**
     * Inflates the stub on first use. The null check keeps inflate from running a second time,
     * which a ViewStub does not allow.
     */
    private fun getViewStubBinding(): LiveHouseFollowRoomGuideStubBinding? {
        if (stubBinding == null) {
            inflateViewStub()
        }
        return stubBinding
    }

    private fun inflateViewStub() {
        binding.viewStubLayout.inflate()
        binding.viewStubLayout.visibility = View.VISIBLE
    }

    private fun startCountdown(uid: Long, countdownMaxTime: Long) {
        disposeCountdown()
        // Any running countdown is cancelled first. The range yields countdownMaxTime + 1 ticks
        // from 0, one per second, starting at once. With 10, ticks 0..10 show 10 down to 0, and
        // only after the last tick does completion report onStay and hide.
        countdownDisposable = o_2.intervalRange(0, countdownMaxTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(a_2.a())
                .subscribe({ tick ->
                    updateCountdownText(countdownMaxTime, tick)
                }, {
                    // errors are ignored
                }, {
                    listener?.onStay(uid)
                    hide()
                })
    }

    private fun updateCountdownText(countdownMaxTime: Long, time: Long) {
        val subtitle = getViewStubBinding()?.tvStay
        // Remaining seconds are countdownMaxTime minus the tick, e.g. 10 - 3 = 7.
        subtitle?.text = ResourceUtils.formatString(R.string.live_house_stay_countdown, countdownMaxTime - time)
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    fun hide() {
        listener?.onClose()
        visibility = View.GONE
        disposeCountdown()
    }

    fun showGuide(uid: Long, nickName: String?, avatar: String?) {
        visibility = View.VISIBLE
        // Handlers are set again on each call so they capture the current uid. The close button
        // reports onStay, the same as stay.
        getViewStubBinding()?.let { binding ->
            binding.tvNickName.text = nickName
            binding.avatarView.setAvatarUrl(avatar)
            binding.tvStay.setOnDebouncedClick {
                listener?.onStay(uid)
                hide()
            }
            binding.tvLeave.setOnDebouncedClick {
                listener?.onLeave(uid)
                hide()
            }
            binding.ivClose.setOnDebouncedClick {
                listener?.onStay(uid)
                hide()
            }
        }

        startCountdown(uid, COUNTDOWN_MAX_TIME_IN_SECOND)
    }

    override fun onDetachedFromWindow() {
        // The listener is cleared before disposing, so no callback reaches it after detach.
        listener = null
        disposeCountdown()
        super.onDetachedFromWindow()
    }
}
