/*
 * Shows a countdown either as one "hh:mm:ss" text or as separate hour, minute and second fields
 * with separators, depending on the style field. startCountDown creates a private CountDownTimer
 * that ticks every second; each tick turns the remaining milliseconds into whole seconds and
 * passes them to updateDisplay. When the timer finishes, the whole view is hidden. The timer is
 * canceled when the view is detached from its window.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.RecordActivityCountDownBinding
import java.util.Locale

class RecordActivityCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    sealed interface CountDownStyle {
        object SimpleStyle : CountDownStyle
        object GroupStyle : CountDownStyle
    }

    private var countDownStyle: CountDownStyle = CountDownStyle.SimpleStyle

    private val binding =
        RecordActivityCountDownBinding.inflate(LayoutInflater.from(context), this, true)

    private val separator = ":"

    private var countDownTimer: CountDownTimer? = null

    /**
     * The style is read on every tick, so a change takes effect on the next update.
     */
    fun setCountDownStyle(style: CountDownStyle) {
        countDownStyle = style
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Splits the total seconds into parts, e.g. 3725 gives 1, 2 and 5, shown as "01:02:05"; hours
     * are not capped, so 90000 shows "25:00:00".
     */
    private fun updateDisplay(second: Long) {
        val hour = second / 3600
        val minute = (second % 3600) / 60
        val sec = second % 60
        if (countDownStyle == CountDownStyle.SimpleStyle) {
            with(binding.txtSimpleCount) {
                if (visibility != View.VISIBLE) {
                    setVisible()
                }
                text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, sec)
            }
        } else {
            with(binding.groupCountDownSection) {
                // The separator texts are set only when the group section is first made visible,
                // not on every tick.
                if (visibility != View.VISIBLE) {
                    setVisible()
                    binding.tvSeparatorTop.text = separator
                    binding.tvSeparatorBottom.text = separator
                }
            }
            binding.tvHour.text = String.format(Locale.ENGLISH, "%02d", hour)
            binding.tvMinute.text = String.format(Locale.ENGLISH, "%02d", minute)
            binding.tvSecond.text = String.format(Locale.ENGLISH, "%02d", sec)
        }
    }

    fun startCountDown(millisInFuture: Long) {
        countDownTimer = ViewCountDownTimer(millisInFuture, this)
        countDownTimer?.start()
    }

    /**
     * Canceling here stops further ticks from updating a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    private class ViewCountDownTimer(
        millisInFuture: Long,
        private val mView: RecordActivityCountDownView,
    ) : CountDownTimer(millisInFuture, 1000L) {

        override fun onFinish() {
            mView.setGone()
        }

        /**
         * Integer division truncates, e.g. 4999 ms remaining is shown as 4 seconds.
         */
        override fun onTick(millisUntilFinished: Long) {
            mView.updateDisplay(millisUntilFinished / 1000)
        }
    }
}
