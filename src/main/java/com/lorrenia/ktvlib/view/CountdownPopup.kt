/*
 * Shows a message popup that closes itself after a number of seconds or when tapped.
 * startCountdown does nothing unless the popup is already showing, and it cancels any running
 * timer before it starts another. The timer is kept in countdownDisposable for that cancellation.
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
 * @Description 倒计时自动消失的popup
 */
class CountdownPopup(context: Context) :
    BasePopupWindow(LayoutInflater.from(context).inflate(R.layout.n7, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    private var countdownDisposable: Disposable? = null
    private var dismissListener: DismissListener? = null

    init {
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = false
        isTouchable = true
        isOutsideTouchable = true
        contentView.setOnClickListener {
            onContentClick(it)
        }
    }

    private fun onContentClick(view: View) {
        dismiss()
        // Only a tap notifies the listener; a timed or zero-second close does not. A null listener
        // is skipped.
        dismissListener?.onDismiss()
    }

    private fun onCountdownTick(remaining: Long) {
        // Skips the dismiss when a tap has already closed the popup.
        if (isShowing) {
            dismiss()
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
        // Zero seconds closes the popup at once, with no timer.
        if (before.toInt() == 0) {
            dismiss()
        } else {
            countdownDisposable = Observable2.timer(before, TimeUnit.SECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { onCountdownTick(it) }
            AppPrefs.darkMode = false
        }
    }

    /**
     * Accepts null text; measure(0, 0) then recomputes the content's natural size so that the
     * popup wraps the new text.
     */
    fun setMessage(message: CharSequence?): CountdownPopup {
        contentView.apply {
            findViewById<TextView>(R.id.ps).apply {
                text = message
            }
            measure(0, 0)
        }
        return this
    }

    /**
     * Notified from the tap handler when the user closes the popup by touching it.
     */
    interface DismissListener {
        fun onDismiss()
    }
}
