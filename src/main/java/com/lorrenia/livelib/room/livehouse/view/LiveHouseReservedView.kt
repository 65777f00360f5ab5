/*
 * Displays a reservation card for a show that animates in on bind, hides itself after the
 * reservation's display duration, and reports booking and dismissal to a listener. bind stores the
 * data and listener, fills the card, and plays the show animation only when the card is not
 * already visible. The end of the show animation starts the hide timer. The hide animation cancels
 * that timer, reports onDismiss, and makes the card invisible when it finishes.
 */
package com.lorrenia.livelib.room.livehouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.lorrenia.quasato.live.models.LiveHouseShowReserve
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import java.util.concurrent.TimeUnit
import n71.o_2
import q71.a_2
import r71.b_2
import databinding.LiveHouseReservedBinding

class LiveHouseReservedView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    interface ReserveListener {
        fun onDismiss(data: LiveHouseShowReserve?)
        fun onBook(data: LiveHouseShowReserve?)
    }

    private val binding: LiveHouseReservedBinding
    private var reserve: LiveHouseShowReserve? = null
    private var listener: ReserveListener? = null
    private var disposable: b_2? = null

    init {
        binding = LiveHouseReservedBinding.inflate(LayoutInflater.from(context), this)
        // Booking reports onBook with the current reservation and logs a click, but leaves the
        // card shown.
        binding.bookButton.setOnClickListener {
            listener?.onBook(reserve)

            AnalyticsTracker.logEvent("booking_btn_click", AnalyticsTracker.EventBuilder()
                    .put("source", "live_room")
                    .put("action", "book"))
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // The card starts invisible so the first bind plays the show animation.
        visibility = View.INVISIBLE
    }

    fun dismiss() {
        playHideAnimation()
    }

    fun bind(data: LiveHouseShowReserve, listener: ReserveListener?) {
        reserve = data
        this.listener = listener
        binding.avatarView.setAvatarUrl(data.showProfile)
        binding.nickText.text = data.showNick
        // The role view always shows the single Founder role, whatever the data.
        binding.roleView.setRoles(listOf(KTVMemberRole.Founder.id), true)
        binding.timeText.text = data.formatStartTime(data.roomText)

        // When the card is already visible, the content is updated in place and any running hide
        // timer keeps going.
        if (visibility != View.VISIBLE) {
            playShowAnimation()
        }
    }

    private fun playShowAnimation() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.view_show)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                startHideTimer()
            }

            override fun onAnimationStart(animation: Animation?) {
                // Visibility is set when the animation starts, and that is what later lets
                // playHideAnimation run.
                visibility = VISIBLE
            }
        })
        this.startAnimation(anim)
    }

    private fun startHideTimer() {
        // Only a bound reservation with a positive liveRoomShowDuration gets a timer; otherwise
        // nothing is scheduled and any earlier timer is left alone. A new timer disposes and
        // replaces the previous one.
        reserve?.takeIf { it.liveRoomShowDuration > 0 }?.let { reserve ->
            o_2.timer(reserve.liveRoomShowDuration.toLong(), TimeUnit.SECONDS)
                    .observeOn(a_2.a())
                    .subscribe {
                        playHideAnimation()
                    }
        }?.let {
            disposable?.dispose()
            disposable = it
        }
    }

    private fun playHideAnimation() {
        // Does nothing unless the card is visible. onDismiss is called as the hide animation
        // starts, while visibility switches to INVISIBLE only at its end.
        if (visibility == View.VISIBLE) {
            disposable?.dispose()
            val anim = AnimationUtils.loadAnimation(context, R.anim.view_hide)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            startAnimation(anim)
            listener?.onDismiss(reserve)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listener and cancelling the hide timer keeps anything from firing after
        // detach.
        listener = null
        disposable?.dispose()
        disposable = null
    }
}
