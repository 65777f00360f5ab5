/*
 * Ticks a DiscountCountDownView every second, then zeroes it and runs the end callback.
 */
package com.lorrenia.quasato.shared.view

import android.os.CountDownTimer

class CountDownTicker(
	millisInFuture: Long,
	private val view: DiscountCountDownView,
	private val countDownEndCall: () -> Unit
) : CountDownTimer(millisInFuture, 1000) {

	override fun onFinish() {
		view.displayTime(0)
		countDownEndCall.invoke()
	}

	override fun onTick(millisUntilFinished: Long) {
		// Whole seconds, rounded down: 2500 ms shows as 2.
		view.displayTime(millisUntilFinished / 1000)
	}
}
