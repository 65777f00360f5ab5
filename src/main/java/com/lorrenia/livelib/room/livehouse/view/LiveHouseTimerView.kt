/*
 * Shows a timer with a state label and a duration, and swaps a static background for a clock
 * animation while the clock runs. setState 1 or 2 makes the view visible with the matching label;
 * any other value stops the animation and hides the view.
 */
package com.lorrenia.livelib.room.livehouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.LiveHouseTimerBinding
import date.DateFormatUtil

class LiveHouseTimerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object

    private val binding = LiveHouseTimerBinding.inflate(LayoutInflater.from(context), this, true)

    private fun stopClock() {
        binding.ivTimerBg.isInvisible = false
        binding.timerClockAnim.isVisible = false
        binding.timerClockAnim.stop()
    }

    fun startClock() {
        // isInvisible keeps the background's layout space while the animation plays in its place.
        binding.ivTimerBg.isInvisible = true
        binding.timerClockAnim.isVisible = true
        binding.timerClockAnim.play()
    }

    fun setState(state: Int) {
        when (state) {
            // States 1 and 2 only set the label; the clock animation starts only through
            // startClock.
            1 -> {
                this.isVisible = true
                binding.tvTimerState.text = ResourceUtils.getString(R.string.live_house_timer_state_one)
            }
            2 -> {
                this.isVisible = true
                binding.tvTimerState.text = ResourceUtils.getString(R.string.live_house_timer_state_two)
            }
            else -> {
                stopClock()
                this.isVisible = false
            }
        }
    }

    fun setTime(second: Long) {
        // Input is seconds, converted to milliseconds before formatting: 90 becomes 90000.
        binding.tvTimer.text = DateFormatUtil.formatDuration(second * 1000)
    }

    override fun onDetachedFromWindow() {
        // Stops the animation so it does not keep playing once the view leaves the window.
        stopClock()
        super.onDetachedFromWindow()
    }
}
