/*
 * A button that stays disabled and shows a ticking countdown while a PK of type 3 still has time
 * left, then becomes clickable. bind stores the status and callback, and restarts the countdown
 * only for a new expiredTime. startCountDown works out the remaining seconds and drives
 * setClickStatus. Detaching from the window disposes the running countdown.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus
import databinding.CountDownBtnBinding
import n71.o_2
import r71.b_2
import util.DateFormatUtil
import java.util.concurrent.TimeUnit
import kotlin.math.max

class CountDownBtn(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding: CountDownBtnBinding
    private var pkStatus: KtvRoomPkStatus? = null
    private var countDownDisposable: b_2? = null
    private var expiredTime: Long? = null
    private var clickCallback: ClickCallback? = null

    init {
        val view = LayoutInflater.from(context)
        binding = CountDownBtnBinding.inflate(view, this, true)
    }

    private fun startCountDown() {
        val pkType = pkStatus?.pkType
        val giveUpLimit = pkStatus?.giveUpLimit ?: 0
        val current = pkStatus?.startTime ?: 0L
        val end = pkStatus?.stopTime ?: 0L
        val duration = end - current
        // This is the seconds until expiredTime, rounded up by the +1 and clamped at 0, minus
        // (duration - giveUpLimit). E.g. 90,500 ms left gives 90 + 1 = 91; duration 600 and
        // giveUpLimit 540 subtract 60, leaving 31.
        val remainTime = max((((expiredTime ?: 0L) - SystemClock.elapsedRealtime()) / 1000) + 1, 0L) - (duration - giveUpLimit)
        if (pkType == 3 && remainTime > 0 && duration > 0) {
            countDownDisposable?.dispose()
            setClickStatus(false)
            countDownDisposable = o_2.intervalRange(0L, remainTime, 0L, 1L, TimeUnit.SECONDS).observeOn(q71.a_2.a())
                .subscribe({
                    // Tick values count up from 0, so the label shows remainTime minus the tick,
                    // converted to milliseconds for the formatter. The trailing callback passed to
                    // subscribe re-enables the button.
                    val time = DateFormatUtil.formatDuration((remainTime - it) * 1000)
                    binding.tvCountDown.text = time
                }, {}) {
                    setClickStatus(true)
                }
        } else {
            setClickStatus(true)
        }
    }

    private fun disposeCountDown() {
        countDownDisposable?.dispose()
    }

    private fun setClickStatus(isClickable: Boolean) {
        binding.tvCountDown.visibility = if (isClickable) GONE else VISIBLE
        binding.clRoot.isEnabled = isClickable
        binding.clRoot.isClickable = isClickable
    }

    interface ClickCallback {
        fun onClick()
    }

    fun bind(
        pkStatusBean: KtvRoomPkStatus?,
        expiredTime: Long?,
        clickCallback: ClickCallback?
    ) {
        this.pkStatus = pkStatusBean
        this.clickCallback = clickCallback
        expiredTime?.let {
            // A null or unchanged expiredTime leaves any running countdown as it is; only a
            // different value restarts it.
            if (this.expiredTime != it) {
                this.expiredTime = it
                startCountDown()
            }
        }
        binding.clRoot.setOnDebouncedClick {
            // The field is read at click time, so the callback from the latest bind is the one
            // invoked.
            this.clickCallback?.onClick()
        }
    }

    override fun onDetachedFromWindow() {
        disposeCountDown()
        super.onDetachedFromWindow()
    }

}
