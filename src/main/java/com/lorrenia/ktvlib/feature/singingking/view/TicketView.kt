/*
 * Shows a vote card driven by updateStatus: status 0 runs a seconds countdown with a shrinking
 * ring, 1 shows vHaveTag, 2 hides all three views, and 1 and 2 cancel any running countdown. Each
 * tick updates remainingTime, the text and the ring, and completion calls the listener last passed
 * in. stop() and detaching dispose the subscription.
 */
package com.lorrenia.ktvlib.feature.singingking.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.TicketViewBinding
import java.util.concurrent.TimeUnit
import n71.o_2
import q71.a_2
import r71.b_2

/**
 * 投票卡片view
 */
class TicketView : FrameLayout {

    private val binding = TicketViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Held so that a new countdown, stop() or detaching can dispose the one still running.
     */
    private var countDownDisposable: b_2? = null
    private var totalSeconds = 0
    /**
     * Seconds left, readable by callers; it keeps its last value after the countdown is cancelled.
     */
    var remainingTime = 0
        private set
    private var listener: CountDownListener? = null
    private var status: Int = 0

    override fun onDetachedFromWindow() {
        cancelCountDown()
        super.onDetachedFromWindow()
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        val total = totalSeconds
        // A null, zero or negative time leaves the countdown views hidden and starts nothing.
        if (total <= 0) return

        binding.tvCountDown.visibility = View.VISIBLE
        binding.pbCountDown.visibility = View.VISIBLE

        binding.pbCountDown.setRingColors(
            ResourceUtils.getColor(R.color.C1),
            ResourceUtils.getColor(R.color.A1)
        )

        // Disposing the previous subscription first stops two countdowns from writing to the same
        // views.
        cancelCountDown()

        binding.pbCountDown.updateProgress(100, false)
        countDownDisposable = o_2
            .intervalRange(1L, total.toLong(), 0L, 1L, TimeUnit.SECONDS)
            .observeOn(a_2.a())
            .subscribe(
                {
                    // Tick values count elapsed seconds: with total 10, tick 3 gives progress 30,
                    // remainingTime 7 and the ring at 70, and the last tick, 10, gives 0.
                    val progress = (it * 100.0f / total).toInt()
                    remainingTime = (total - it).toInt()
                    // 更新进度条
                    binding.tvCountDown.text = "$remainingTime${"s"}"
                    binding.pbCountDown.updateProgress(100 - progress, true)
                },
                {
                    // 忽略错误
                },
                {
                    // 处理完成
                    listener?.onCountDownFinished()
                })
    }

    private fun cancelCountDown() {
        countDownDisposable?.dispose()
    }

    fun stop() {
        cancelCountDown()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("SetTextI18n")
    fun updateStatus(status: Int, time: Int?, listener: CountDownListener?) {
        // All three values are replaced on each call, so a countdown that finishes calls the
        // listener from the latest call.
        this.totalSeconds = time ?: 0
        this.listener = listener
        this.status = status
        // A status other than 0, 1 or 2 changes no views and leaves a running countdown going.
        when (status) {
            0 -> {
                binding.vHaveTag.visibility = View.GONE
                binding.tvCountDown.visibility = View.GONE
                binding.pbCountDown.visibility = View.GONE
                startCountDown()
            }
            2 -> {
                binding.tvCountDown.visibility = View.GONE
                binding.pbCountDown.visibility = View.GONE
                binding.vHaveTag.visibility = View.GONE
                cancelCountDown()
            }
            1 -> {
                binding.tvCountDown.visibility = View.GONE
                binding.pbCountDown.visibility = View.GONE
                binding.vHaveTag.visibility = View.VISIBLE
                cancelCountDown()
            }
        }
    }

    interface CountDownListener {
        fun onCountDownFinished()
    }
}
