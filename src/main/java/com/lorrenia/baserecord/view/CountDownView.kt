package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The countdown before a recording starts: once started it shows the seconds left, one a second, then
 * hides and tells its listener the time is up. A tap on it, or hiding it, stops the count; a tap tells the
 * listener it was cancelled.
 */
class CountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface TimeEndListener {
        fun onTimeEnd()
        fun onCancel()
    }

    private var countSecond = 3
    private var left = 0
    private var listener: TimeEndListener? = null
    private val tick = object : Runnable {
        override fun run() {
            left--
            if (left > 0) {
                text = left.toString()
                postDelayed(this, 1000L)
            } else {
                visibility = GONE
                listener?.onTimeEnd()
            }
        }
    }

    init {
        gravity = Gravity.CENTER
        setOnClickListener {
            visibility = GONE
            listener?.onCancel()
        }
    }

    fun setCountSecond(second: Int) {
        countSecond = second
    }

    fun setTimeEndListener(listener: TimeEndListener?) {
        this.listener = listener
    }

    fun start() {
        removeCallbacks(tick)
        left = countSecond
        text = left.toString()
        visibility = VISIBLE
        postDelayed(tick, 1000L)
    }

    override fun setVisibility(visibility: Int) {
        if (visibility != VISIBLE) removeCallbacks(tick)
        super.setVisibility(visibility)
    }
}
