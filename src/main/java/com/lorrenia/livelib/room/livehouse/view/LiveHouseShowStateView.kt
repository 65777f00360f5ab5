/*
 * Displays the state of an upcoming show as either a not-started panel with a formatted start time
 * or a line of tip text. setLockState(true) makes showNotStartTime return early until resetState
 * or setLockState(false) clears the lock. showTips and the hide methods ignore the lock.
 */
package com.lorrenia.livelib.room.livehouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.shared.resource.R
import databinding.LiveHouseShowStateBinding
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import date.DateFormatUtil

class LiveHouseShowStateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = LiveHouseShowStateBinding.inflate(LayoutInflater.from(context), this, true)
    private var locked = false

    init {
        binding.ivLiveHouseClock.flipForRtl()
    }

    fun resetState() {
        binding.liveHouseShowNotStartLayout.isVisible = false
        binding.tvLiveHouseShowStateTips.isVisible = false
        locked = false
    }

    fun hideNotStartLayout() {
        binding.liveHouseShowNotStartLayout.isVisible = false
    }

    fun hideTips() {
        binding.tvLiveHouseShowStateTips.isVisible = false
    }

    fun showNotStartTime(startTime: Long) {
        if (locked) {
            return
        }
        binding.liveHouseShowNotStartLayout.isVisible = true
        // Showing the start time hides the tips, but showTips does not hide this panel in return,
        // so both can be visible.
        binding.tvLiveHouseShowStateTips.isVisible = false

        // startTime is taken as seconds and converted to milliseconds, so 1000 becomes 1000000.
        // Zero or negative values show the pending text instead.
        binding.tvLiveHouseShowNotStartTime.text = if (startTime > 0) {
            DateFormatUtil.format(startTime * 1000, DateFormatType.YYYY_MM_DD_HH_MM.value)
        } else {
            ResourceUtils.getString(R.string.live_house_show_start_time_pending)
        }
    }

    fun showTips(tips: String?) {
        binding.tvLiveHouseShowStateTips.isVisible = true
        binding.tvLiveHouseShowStateTips.text = tips
    }

    fun setLockState(isLock: Boolean) {
        locked = isLock
    }
}
