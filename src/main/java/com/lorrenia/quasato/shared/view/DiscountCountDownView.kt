/*
 * Shows a remaining time as hour, minute and second fields joined by colons. startCountdown starts
 * a CountDownTicker that calls displayTime each second, and detaching from the window cancels it.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.DiscountCountDownBinding
import java.util.Locale

class DiscountCountDownView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	private val binding = DiscountCountDownBinding.inflate(LayoutInflater.from(context), this, true)
	private var countDownTimer: CountDownTimer? = null
	private val separator = ":"

	init {
		binding.separatorFirst.text = separator
		binding.separatorSecond.text = separator
	}

	/**
	 * 3725 seconds shows 01:02:05; hours never wrap at 24, so 360000 shows 100.
	 */
	internal fun displayTime(seconds: Long) {
		val h = seconds / 3600
		val m = seconds % 3600 / 60
		val s = seconds % 60
		binding.hour.text = String.format(Locale.ENGLISH, "%02d", h)
		binding.minute.text = String.format(Locale.ENGLISH, "%02d", m)
		binding.second.text = String.format(Locale.ENGLISH, "%02d", s)
	}

	fun startCountdown(endTimeSeconds: Long, countDownEndCall: () -> Unit) {
		// Non-positive input shows zeros and calls back at once, without a timer.
		if (endTimeSeconds <= 0) {
			displayTime(0)
			countDownEndCall.invoke()
			return
		}
		countDownTimer = CountDownTicker(endTimeSeconds, this, countDownEndCall).apply { start() }

	}

	private fun cancelTimer() {
		countDownTimer?.cancel()
		countDownTimer = null
	}

	/**
	 * Cancelling before detach stops further ticks and the end callback for a view no longer
	 * shown.
	 */
	override fun onDetachedFromWindow() {
		cancelTimer()
		super.onDetachedFromWindow()
	}
}
