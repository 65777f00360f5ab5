/*
 * Shows a countdown as hours, minutes and seconds padded to two digits, ticking once per second
 * toward an end time in epoch seconds. startCountDown either finishes at once or starts a
 * CountDownTickTimer that writes digits through updateDigits and calls the end callback on finish;
 * detaching cancels the timer.
 */
package com.lorrenia.quasato.feature.login.entrance.guide

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.CountDownDigitsBinding
import java.util.Locale

class LoginDialogGuideCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val separator = ":"
    private val binding: CountDownDigitsBinding = CountDownDigitsBinding.inflate(LayoutInflater.from(context), this, true)
    private var countDownTimer: CountDownTimer? = null

    init {
        binding.separatorFirst.setText(separator)
        binding.separatorSecond.setText(separator)
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * For example 3725 seconds gives 01:02:05; hours are not wrapped, so 100 hours shows three
     * digits.
     */
    private fun updateDigits(seconds: Long) {
        val hour = seconds / 3600
        val minute = seconds % 3600 / 60
        val second = seconds % 60
        val hourStr = String.format(Locale.ENGLISH, "%02d", hour)
        val minuteStr = String.format(Locale.ENGLISH, "%02d", minute)
        val secondStr = String.format(Locale.ENGLISH, "%02d", second)
        binding.hours.setText(hourStr)
        binding.minutes.setText(minuteStr)
        binding.seconds.setText(secondStr)
    }

    private class CountDownTickTimer(millis: Long, private val view: LoginDialogGuideCountDownView, private val onEnd: () -> Unit) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            view.updateDigits(0)
            onEnd.invoke()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59999 ms left shows 59 seconds.
            view.updateDigits(millisUntilFinished / 1000)
        }
    }

    fun startCountDown(endTimeSeconds: Long, countDownEndCall: () -> Unit) {
        // An end time 90 seconds ahead gives a diff of 90000 ms; one already past gives zero or
        // less.
        val diff = endTimeSeconds * 1000 - System.currentTimeMillis()
        // Then zeros are shown and the callback runs before this method returns.
        if (diff <= 0) {
            updateDigits(0)
            countDownEndCall()
        } else {
            countDownTimer = CountDownTickTimer(diff, this, countDownEndCall)
            countDownTimer?.start()
        }
    }

    /**
     * Cancelling here keeps ticks and the end callback from reaching a view no longer shown.
     */
    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

}
