/*
 * A notification window that pins to the top of the activity, showing an optional avatar and title
 * row, a message and an optional action button, then closes itself after a delay. showMessage
 * fills the views, then either shows the window or, if it is already visible, restarts the
 * ten-second timer. One Handler message, WHAT_AUTO_DISMISS, drives every automatic close. Touching
 * down cancels it, and the gesture callbacks move the window, close it, or post it again when the
 * touch ends. Taps and action clicks go to the optional ActionListener first and fall back to
 * overridable hooks unless it returns true.
 */
package com.lorrenia.quasato.popup

import analytics.AnalyticsTracker
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.addAnimatorListener
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.getDimension
import com.lorrenia.quasato.general.view.GestureTouchListener
import popup.BasePopupWindow as AppPopupWindow
import kotlin.math.abs

open class NotifyPopup(
    val context: Context,
    var listener: ActionListener? = null
) : AppPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
    GestureTouchListener.DirectionalGestureListener, Handler.Callback {

    /**
     * The popup itself is the callback, so delayed messages arrive in handleMessage.
     */
    private val handler = Handler(this)

    /**
     * dismiss calls e() on this before closing the window.
     */
    protected val disposables = zl0.a()

    private val topPadding = getDimension(R.dimen.top_bar_padding_top).toInt()

    // Set while the window is being dragged upwards, cleared when the touch ends
    private var hasScrolled: Boolean? = null

    /**
     * Each lookup runs on first access and reads contentView, so these must not be touched before
     * init assigns it.
     */
    protected val windowLayout: ViewGroup by lazy { contentView.findViewById(R.id.lyt_window) }
    protected val titleLayout: ViewGroup by lazy { contentView.findViewById(R.id.lyt_title) }
    protected val iconView: AvatarView by lazy { contentView.findViewById(R.id.avt_icon) }
    protected val titleText: TextView by lazy { contentView.findViewById(R.id.txt_title) }
    protected val messageText: TextView by lazy { contentView.findViewById(R.id.txt_message) }
    protected val actionButton: Button by lazy { contentView.findViewById(R.id.btn_action) }

    private val gestureListener = GestureTouchListener(context, this)

    init {
        animationStyle = R.style.PopupWindow_Notify
        LayoutInflater.from(context).inflate(R.layout.popwindow_notify, null).let {
            contentView = it
            it.setOnTouchListener(gestureListener)
            // Placed after contentView is set because reading actionButton triggers its lazy
            // lookup.
            actionButton.setOnClickListener(::handleActionClick)
        }
    }

    fun showMessage(title: String?, message: String?, actionText: String?, avatarUrl: String?) {
        // Clears any offset left by a drag during an earlier show.
        windowLayout.translationY = 0F
        actionButton.isEnabled = true
        // With avatarUrl null and title "Hi", the title row shows with the icon hidden; when both
        // are empty, the whole row is hidden.
        if (!avatarUrl.isNullOrEmpty() || !title.isNullOrEmpty()) {
            titleLayout.visibility = View.VISIBLE
            if (avatarUrl.isNullOrEmpty()) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                iconView.load(avatarUrl)
            }
            titleText.text = title
        } else {
            titleLayout.visibility = View.GONE
        }

        messageText.text = message

        if (actionText.isNullOrEmpty()) {
            actionButton.visibility = View.GONE
        } else {
            actionButton.visibility = View.VISIBLE
            actionButton.text = actionText
        }

        if (isShowing) {
            handler.removeMessages(WHAT_AUTO_DISMISS)
            handler.sendEmptyMessageDelayed(WHAT_AUTO_DISMISS, 10000)
            AnalyticsTracker.getInstance().recordShow(null, "overall_notification", null, buildTrackingParams())

        } else {
            showAtTop()
            scheduleDismiss(10000)
        }

    }

    /**
     * Adds a message without removing earlier ones; dismiss removes all pending ones.
     */
    fun scheduleDismiss(delay: Long = 2000) {
        handler.sendEmptyMessageDelayed(WHAT_AUTO_DISMISS, delay)
    }

    /**
     * Stops the countdown while a finger is down; onDirectionalTouchEnd posts it again.
     */
    override fun onDown(event: MotionEvent): Boolean {
        handler.removeMessages(WHAT_AUTO_DISMISS)
        return super<GestureTouchListener.DirectionalGestureListener>.onDown(event)
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        onMessageTap()
        return true
    }

    override fun onDirectionalFling(dir: Int, e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return when (dir) {
            8 -> {
                // A zero delay still goes through the handler, so the close runs on a later loop
                // pass.
                scheduleDismiss(0)
                true
            }
            else -> false
        }
    }

    override fun onDirectionalScroll(dir: Int, e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when (dir) {
            8 -> {
                // The offset falls by distanceY and is floored at 0: offset 20 with distanceY 30
                // gives -10, stored as 0.
                windowLayout.translationY = (windowLayout.translationY - distanceY).coerceAtLeast(0F)
                hasScrolled = true
                true
            }
            else -> false
        }
    }

    private fun onAnimationUpdate(anim: ValueAnimator) {
        windowLayout.translationY = anim.animatedValue as Float
    }

    // After a drag, slide the window out if it was pulled far enough, otherwise snap it back
    override fun onDirectionalTouchEnd(e1: MotionEvent, e2: MotionEvent) {
        if (hasScrolled == true) {
            // The window counts as pulled away once the offset exceeds 30% of its height, e.g.
            // more than 60 px for a 200 px window.
            val hidden = abs(windowLayout.translationY) > windowLayout.height * .3F
            // Animates for 100 ms to minus the full height or back to 0, then closes at once or
            // restarts the ten-second timer.
            ValueAnimator.ofFloat(windowLayout.translationY, if (hidden) -windowLayout.height.toFloat() else 0F)
                .setDuration(100)
                .also { it.addUpdateListener(::onAnimationUpdate) }
                .also { it.addAnimatorListener(doOnEnd = {
                    scheduleDismiss(if (hidden) 0 else 10000)
                }) }
                .start()
        } else {
            scheduleDismiss(10000)
        }
        // Reset so that the next touch without a scroll takes the plain reschedule branch.
        hasScrolled = null
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WHAT_AUTO_DISMISS -> {
                dismissSafely()
                return true
            }
        }
        // Returning false for any other what lets the Handler fall back to its own handleMessage.
        return false
    }

    override fun dismiss() {
        // Drops pending timers so a queued message does not call dismiss again after the window is
        // closed.
        handler.removeMessages(WHAT_AUTO_DISMISS)
        disposables.e()
        super.dismiss()
    }

    private fun handleActionClick(view: View) {
        dispatchAction(view as Button)
    }

    open fun onActionClicked(button: Button) {
        scheduleDismiss(2000)
    }

    protected fun dispatchAction(button: Button) {
        // A null listener, or one that returns false, falls through to the overridable default.
        if (listener?.onActionClick(this, button) != true) {
            onActionClicked(button)
        }
    }

    protected fun onMessageTap() {
        if (listener?.onTapHandled(this) != true) {
            onDismissed()
        }
        // The click is recorded whether or not the listener handled the tap.
        AnalyticsTracker.getInstance().recordClick(null, "overall_notification", null, buildTrackingParams())
    }

    open fun onDismissed() {
    }

    private fun dismissSafely() {
        // Any exception thrown by dismiss is caught and dropped, so it never leaves the handler
        // callback.
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    private fun showAtTop() {
        // Nothing is shown when no activity or content view is found, though showMessage still
        // posts the timer.
        findActivity(context)?.apply {
            findViewById<View>(android.R.id.content)?.let {
                try {
                    showAtLocation(it, Gravity.TOP, topPadding, 0)
                } catch (name: Exception) {
                }
            }
        }
    }

    /**
     * The base class passes no pairs, so the map is empty unless a subclass adds entries.
     */
    protected open fun buildTrackingParams(vararg pairs: Pair<String, Any?>): Map<String, Any?> = mapOf(*pairs)

    companion object {
        const val WHAT_AUTO_DISMISS = 1
    }

    /**
     * Each method returns true to consume the event and skip the popup's default handling.
     */
    interface ActionListener {

        fun onTapHandled(popup: NotifyPopup): Boolean

        fun onActionClick(popup: NotifyPopup, view: Button): Boolean
    }
}
