package com.lorrenia.quasato.online.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale

/**
 * A rank page's count-down to the end of its rank's period: the time left (seconds, shown as
 * h:mm:ss) beside an alarm icon. When the time runs out its listener hears it; a tap on the time,
 * where range changes are on, switches the rank between the current and the last period.
 */
class RankTimerManagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** A count-down's end and a range change, under both pages' names. */
    interface RankTimerListener {
        fun onCountDownFinished(type: Int) = onCountdownFinished(type)
        fun onCountdownFinished(position: Int) {}
        fun onRankTimeChanged(time: String) = onTimeSelected(time)
        fun onTimeSelected(time: String) {}
    }

    @JvmField
    var mHandler: Handler? = null
    private val alarm = ImageView(context)
    private val timeText = TextView(context)
    private var left = 0L
    private var type = 0
    private var listener: RankTimerListener? = null
    private var timeChangeEnable = true
    private var range = CURRENT
    private val tick = object : Runnable {
        override fun run() {
            left--
            showTime()
            if (left <= 0) listener?.onCountDownFinished(type) else mHandler?.postDelayed(this, 1000)
        }
    }

    init {
        orientation = HORIZONTAL
        alarm.setImageResource(android.R.drawable.ic_lock_idle_alarm)
        addView(alarm)
        addView(timeText)
        timeText.setOnClickListener {
            if (!timeChangeEnable) return@setOnClickListener
            range = if (range == CURRENT) LAST else CURRENT
            listener?.onRankTimeChanged(range)
        }
    }

    fun attach(activity: Activity?) {
        mHandler = Handler(activity?.mainLooper ?: Looper.getMainLooper())
    }

    fun initHandler(activity: Activity?) = attach(activity)

    /** Counts [remainingTime] seconds down for the rank of [type] and tells [listener] at the end. */
    fun start(remainingTime: Long, type: Int?, listener: RankTimerListener) {
        mHandler?.removeCallbacks(tick)
        this.left = remainingTime
        this.type = type ?: 0
        this.listener = listener
        showTime()
        if (left > 0) mHandler?.postDelayed(tick, 1000)
    }

    fun release() {
        mHandler?.removeCallbacks(tick)
        mHandler = null
        listener = null
    }

    fun setTimeChangeEnable(enable: Boolean) {
        timeChangeEnable = enable
    }

    fun setAlarmVisible(visibility: Int) {
        alarm.visibility = visibility
    }

    private fun showTime() {
        val s = left.coerceAtLeast(0)
        timeText.text = String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    companion object {
        const val CURRENT = "current"
        const val LAST = "last"
    }
}
