/*
 * Frame view that shows a countdown label driven by a CountdownTimerHelper and hides it when time
 * runs out. startCountdown stores a completion callback and restarts the timer, cancelling any
 * earlier one. The label text comes from the helper's tick strings, and detaching from the window
 * cancels the timer.
 */
package com.lorrenia.quasato.share.pro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.R
import countdown.CountdownTimerHelper

class ProSubscribeCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val txtCountdown by bindView<TextView>(R.id.M5)
    private var timer: CountdownTimerHelper? = null
    /**
     * Set by both startCountdown and setOnCountdownFinishListener; whichever ran last supplies the
     * callback run at finish.
     */
    private var onFinish: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.l0, this)

        if (ResourceUtils.isRtl()) {
            txtCountdown.setBackgroundResource(R.drawable.k)
        } else {
            txtCountdown.setBackgroundResource(R.drawable.b)
        }
    }

    fun cancelCountdown() {
        timer?.cancel()
        timer = null
    }

    fun startCountdown(timeSeconds: Long, onFinish: () -> Unit) {
        this.onFinish = onFinish
        beginTimer(timeSeconds)
    }

    /**
     * A zero or negative duration hides the label and runs the callback at once without creating a
     * timer. Example: 90 seconds becomes a 90000 ms helper.
     */
    private fun beginTimer(timeSeconds: Long) {
        cancelCountdown()

        if (timeSeconds <= 0) {
            txtCountdown.visibility = View.GONE
            this.onFinish?.invoke()
            return
        }
        // Ensure the views are visible
        txtCountdown.visibility = View.VISIBLE

        // Total duration in milliseconds
        val totalMs = timeSeconds * 1000

        timer = CountdownTimerHelper(
            totalMs,
            object : CountdownTimerHelper.OnTickListener {
                override fun onTick(formattedTime: String?) {
                    // Directly update the UI with the formatted time string provided by the helper.
                    txtCountdown.text = formattedTime ?: ""
                }
            },
            object : CountdownTimerHelper.OnFinishListener {
                override fun onFinish() {
                    // 倒计时结束，隐藏UI并执行回调
                    txtCountdown.visibility = GONE
                    onFinish?.invoke()
                }
            },
            manualStart = true
        )
        // The helper is created with manualStart = true and then started explicitly here.
        timer?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 视图移除时取消计时器
        cancelCountdown()
    }

    /**
     * Also changes the callback of a countdown already running, because the finish listener reads
     * this field only when it fires.
     */
    fun setOnCountdownFinishListener(listener: () -> Unit) {
        onFinish = listener
    }
}
