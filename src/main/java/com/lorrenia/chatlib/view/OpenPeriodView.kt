package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TimePicker
import java.util.Calendar
import java.util.Date

/**
 * A topic group's daily open period: its start and end times of day, each on a 24-hour picker. The group detail's
 * open time sheet presets it ([setPeriod]) and saves what [timeRange] gives.
 */
class OpenPeriodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val startPicker = TimePicker(context).apply { setIs24HourView(true) }
    private val endPicker = TimePicker(context).apply { setIs24HourView(true) }

    init {
        orientation = HORIZONTAL
        addView(startPicker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(endPicker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /** Shows the period from [start] to [end] (times in milliseconds): their times of day. */
    fun setPeriod(start: Long, end: Long) {
        set(startPicker, start)
        set(endPicker, end)
    }

    /** The period picked, as today's start and end; none when it would end before it starts, or at once. */
    val timeRange: Pair<Date, Date>?
        get() {
            val start = today(startPicker)
            val end = today(endPicker)
            return if (end.after(start)) Pair(start, end) else null
        }

    private fun set(picker: TimePicker, time: Long) {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        picker.hour = calendar.get(Calendar.HOUR_OF_DAY)
        picker.minute = calendar.get(Calendar.MINUTE)
    }

    private fun today(picker: TimePicker): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, picker.hour)
        set(Calendar.MINUTE, picker.minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
