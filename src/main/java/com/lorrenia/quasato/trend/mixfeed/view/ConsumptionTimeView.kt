/*
 * Shows a remaining time as hours, minutes and seconds and counts it down once per second. setTime
 * renders the model's countdown at once and then replaces any running timer with a new one. Each
 * tick of the new timer re-renders the digits, and its finish calls onFinishCallBack. The callback
 * is captured when the timer is created, so it must be set before setTime. Detaching from the
 * window cancels the timer and drops its references.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorrenia.quasato.trend.mixfeed.bean.MusicSquareModel
import databinding.ConsumptionTimeBinding

/**
 * 领取倒计时显示组件
 */
class ConsumptionTimeView : LinearLayout {
    private val binding = ConsumptionTimeBinding.inflate(LayoutInflater.from(context), this)
    var onFinishCallBack: (() -> Unit)? = null
    private var countDownTimer: ConsumptionCountDownTimer? = null

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun renderTime(time: Int?) {
        if (time != null) {
            // For 3725 seconds: hour 1, min 2, sec 5, formatted as "01:02:05" and split back into
            // the three fields; hours above 99 simply show more digits.
            val hour = time / 3600
            val min = time % 3600 / 60
            val sec = time % 60
            val duration = String.format("%02d:%02d:%02d", hour, min, sec)
            duration.split(":")
                .run {
                    binding.hour.text = getOrNull(0)
                    binding.min.text = getOrNull(1)
                    binding.sec.text = getOrNull(2)
                }
        }
    }

    private fun startCountdown(time: Int?) {
        if (time == null) {
            return
        }
        // Cancelling first keeps a single timer running when setTime is called again.
        countDownTimer?.cancel()
        // time * 1000 is computed in Int before widening to Long, so it must stay within Int
        // range.
        countDownTimer = ConsumptionCountDownTimer((time * 1000).toLong(), 1000L, this, onFinishCallBack).apply {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.release()
    }

    /**
     * 设置倒计时
     */
    fun setTime(musicSquareModel: MusicSquareModel) {
        renderTime(musicSquareModel.countdown)
        startCountdown(musicSquareModel.countdown)
    }


    private class ConsumptionCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private var timeView: ConsumptionTimeView?,
        private var onFinishCallBack: (() -> Unit)?
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        fun release() {
            cancel()
            timeView = null
            onFinishCallBack = null
        }

        override fun onFinish() {
            onFinishCallBack?.invoke()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops partial seconds, so 59,999 ms left shows as 59.
            timeView?.renderTime((millisUntilFinished / 1000).toInt())
        }
    }

}
