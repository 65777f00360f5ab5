/*
 * Provides a gift-send button that supports both single taps and tap-and-hold combo sending. A
 * touch listener starts a 200 ms hold timer on ACTION_DOWN; if it fires, a self-reposting runnable
 * calls onLongPress and vibrates once per interval until the finger lifts or cancel() is called.
 * The shared flags longPressing and cancelled decide whether a lift counts as a tap or ends a
 * combo. The repeat interval comes from UserStore, and a value of zero turns holding off
 * completely.
 */
package com.lorrenia.live.module.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserStore

@SuppressLint("ClickableViewAccessibility")
class GiftComboButton(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    /**
     * Each run fires onLongPress, vibrates, and schedules itself again after longPressTriggerRate.
     * The chain stops as soon as longPressing is false or cancelled is true.
     */
    private class LongPressRunnable(private val button: GiftComboButton) : Runnable {
        override fun run() {
            if (!button.longPressing || button.cancelled) {
                return
            }
            button.logAction("longPressTask")
            // 连点
            button.eventListener?.onLongPress()
            button.vibrate2()
            button.handler.postDelayed(this, button.longPressTriggerRate)
        }
    }

    interface ComboEventListener {
        fun onTap()
        fun onLongPress()
    }

    var eventListener: ComboEventListener? = null

    /**
     * Gives a 50 ms buzz, using VibrationEffect on API 26 and above and the older duration call
     * below that. Devices without a vibrator are skipped.
     */
    private fun vibrate2() {
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(50)
        }
    }

    private val vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val longPressTask by lazy {
        LongPressRunnable(this)
    }
    /**
     * The interval is 1000 / lastAdIndex ms using integer division: 4 gives 250 ms and 3 gives 333
     * ms. A value of 0 or less, or any value above 1000 (since the division then yields 0), gives
     * 0, and init then turns off the long-press listener.
     */
    private val longPressTriggerRate by lazy {
        val lastAdIndex = UserStore.instance.getLastAdIndex()
        if (lastAdIndex > 0) {
            (1000 / lastAdIndex).toLong()
        } else {
            0L
        }
    }
    private var handler = Handler(Looper.getMainLooper())
    private var longPressing: Boolean = false
    private var cancelled: Boolean = false
    private var pendingLongPress: Runnable? = null

    /**
     * Returning false on DOWN lets the normal click handling continue. On UP, returning true when
     * a hold fired or cancel() ran consumes the event, so no tap is sent after a combo.
     */
    private val touchListener = OnTouchListener { _, event ->
        var isInterrupted = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                cancelled = false
                handler.removeCallbacks(longPressTask)
                logAction("onDown")
                // This runnable marks the press as a hold and starts the repeat chain at once, so
                // the first onLongPress comes 200 ms after the finger goes down.
                pendingLongPress = Runnable {
                    longPressing = true
                    longPressTask.run()
                    AnalyticsTracker2.track("live_giftpage_tapandholdsend_click")
                }
                handler.postDelayed(pendingLongPress!!, 200)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(longPressTask)
                pendingLongPress?.also { handler.removeCallbacks(it) }
                // This must be read before longPressing is reset below, otherwise a finished hold
                // would be treated as a tap.
                isInterrupted = longPressing || cancelled
                longPressing = false
                logAction("ACTION_UP#ACTION_CANCEL,isInterrupted: $isInterrupted")
            }
        }
        isInterrupted
    }

    /**
     * Drops every pending hold or repeat callback and sets cancelled, so any running repeat stops
     * and the next UP is consumed. The flag is cleared again on the next DOWN or startLongPress().
     */
    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        this.cancelled = true
    }

    /**
     * Stops any scheduled or running hold without setting cancelled, so the next UP is still
     * handled as a normal lift.
     */
    fun resetPress() {
        handler.removeCallbacks(longPressTask)
        pendingLongPress?.also { handler.removeCallbacks(it) }
        this.longPressing = false
    }

    fun setLongPressEnabled(enableLongPress: Boolean) {
        setOnTouchListener(if (enableLongPress) touchListener else null)
    }

    init {
        // The guard keeps a click from sending a single gift while a hold sequence is active.
        setOnClickListener {
            if (longPressing) {
                return@setOnClickListener
            }
            eventListener?.onTap()
            handler.removeCallbacks(longPressTask)
            pendingLongPress?.also { handler.removeCallbacks(it) }
            logAction("onClick")
        }
        // 小于等于0，单点
        setLongPressEnabled(longPressTriggerRate > 0L)
    }

    /**
     * Clearing all callbacks and the listener stops repeats from running after the view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        this.eventListener = null
    }

    /**
     * Starts the repeat chain from code, without a touch. The first onLongPress comes after one
     * full interval, not immediately.
     */
    fun startLongPress() {
        cancelled = false
        handler.removeCallbacks(longPressTask)
        logAction("longPress")
        longPressing = true
        handler.postDelayed(longPressTask, longPressTriggerRate)
    }

    fun logAction(log: String) {
        // Logging is disabled in this build.
    }

    companion object
}
