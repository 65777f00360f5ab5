/*
 * Shows a message popup that closes itself after a number of seconds or when tapped, and runs an
 * optional callback in both cases. Callers set the message and callback, show the popup, then call
 * startCountdown, which returns early unless the popup is already showing. The pending timer is
 * kept in countdownDisposable so that a new countdown can cancel the old one.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.ktvlib.R
import nz.BasePopupWindow
import vl0.Observable2
import app.prefs.AppPrefs
import yl0.RxSchedulers
import zl0.Disposable
import java.util.concurrent.TimeUnit

/**
 * 倒计时自动消失,及回调
 */
class CallbackCountdownPopup(context: Context) :
    BasePopupWindow(LayoutInflater.from(context).inflate(R.layout.o7, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    /**
     * Handle for the pending timer; null when no countdown is running.
     */
    private var countdownDisposable: Disposable? = null
    private var callback: (() -> Unit)? = null

    init {
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = false
        isTouchable = true
        isOutsideTouchable = true
        contentView.setOnClickListener {
            onContentClick(it)
        }
    }

    /**
     * A tap closes the popup and runs the callback; a null callback is skipped.
     */
    private fun onContentClick(view: View) {
        dismiss()
        callback?.invoke()
    }

    private fun onCountdownTick(remaining: Long) {
        // Without this check, a timer firing after a tap has already closed the popup would run
        // the callback a second time.
        if (isShowing) {
            dismiss()
            callback?.invoke()
        }
    }

    private fun cancelCountdown() {
        countdownDisposable?.apply {
            if (isDisposed.not()) {
                dispose()
            }
        }
        countdownDisposable = null
    }

    fun startCountdown(before: Long) {
        if (isShowing.not()) return
        cancelCountdown()
        // Zero seconds closes the popup at once and runs the callback without starting a timer.
        if (before.toInt() == 0) {
            dismiss()
            callback?.invoke()
        } else {
            countdownDisposable = Observable2.timer(before, TimeUnit.SECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { onCountdownTick(it) }
            AppPrefs.autoDownload = false
        }
    }

    fun setCallback(callBack: () -> Unit) {
        callback = callBack
    }

    fun setMessage(message: CharSequence): CallbackCountdownPopup {
        contentView.apply {
            findViewById<TextView>(R.id.ps).apply {
                text = message
            }
            // measure(0, 0) passes unspecified specs, so the content reports its natural size for
            // the new text before the popup is placed.
            measure(0, 0)
        }
        return this
    }
}
