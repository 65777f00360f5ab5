/*
 * Turns raw touches on this frame into three callbacks: a tap, the start of a hold and the end of
 * that hold. On ACTION_DOWN the touch listener posts a delayed runnable. If the finger stays down
 * for 200 ms, the runnable marks the hold as triggered, notifies the listener and vibrates.
 * ACTION_UP or ACTION_CANCEL removes the runnable and ends any hold. The click listener and the
 * touch listener share the longPressTriggered flag, so a hold is not also reported as a tap.
 * Detaching drops every pending runnable and the listener.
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
import com.lorrenia.quasato.core.toolkit.AppLogger

@SuppressLint("ClickableViewAccessibility")
class GiftSendButtonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Uses a main-looper handler so the hold runnable, and the callbacks it makes, run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var longPressRunnable: Runnable? = null
    private var longPressTriggered = false
    var eventListener: GiftSendButtonListener? = null
    /**
     * The Vibrator is looked up from the context only on the first vibration, then reused.
     */
    private val vibratorLazy = lazy { getSystemVibrator(context) }
    private val vibrator by vibratorLazy

    private val touchListener = View.OnTouchListener { _, event ->
        var action = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                logEvent("onDown")
                // A fresh runnable is built for each press and kept in the field, so that UP,
                // CANCEL or a click removes exactly this one.
                longPressRunnable = Runnable {
                    longPressTriggered = true
                    eventListener?.onLongPressStart()
                    vibrate3()
                }
                handler.postDelayed(longPressRunnable!!, 200)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                longPressRunnable?.let {
                    handler.removeCallbacks(it)
                }
                if (longPressTriggered) {
                    eventListener?.onLongPressEnd()
                }
                // The listener returns true only when a hold has fired. That consumes the UP, so
                // the frame's own click handling never sees it and no tap follows a hold. On DOWN
                // it returns false, so pressed state and click detection still run.
                action = longPressTriggered
                longPressTriggered = false
                logEvent("ACTION_UP#ACTION_CANCEL,isInterrupted: $action")
            }
        }
        action
    }

    init {
        setOnClickListener {
            // Ignores a click that arrives while a hold is in progress.
            if (longPressTriggered) {
                return@setOnClickListener
            }
            eventListener?.onClick()
            // Removes the pending hold runnable so it cannot fire after a tap has already been
            // reported.
            longPressRunnable?.let { handler.removeCallbacks(it) }
            logEvent("onClick")
        }
        setLongPressEnabled(true)
    }

    companion object {
        private fun getSystemVibrator(context: Context): Vibrator {
            return context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * Buzzes for 50 ms, but only when the device has a vibrator. It uses VibrationEffect on API 26
     * and later and the deprecated duration overload below that.
     */
    private fun vibrate3() {
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(50)
            }
        }
    }

    /**
     * 增加长按手势支持
     */
    fun setLongPressEnabled(enableLongPress: Boolean) {
        if (enableLongPress) {
            setOnTouchListener(touchListener)
        } else {
            setOnTouchListener(null)
        }
    }

    fun logEvent(log: String) {
        // Nothing is written; the message is ignored.
        AppLogger
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing null removes every pending runnable, including an unfired hold, so no callback
        // reaches a detached view.
        handler.removeCallbacksAndMessages(null)
        eventListener = null
    }

    interface GiftSendButtonListener {
        fun onLongPressStart()
        fun onClick()
        fun onLongPressEnd()
    }
}
