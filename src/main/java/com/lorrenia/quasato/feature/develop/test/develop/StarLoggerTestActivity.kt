/*
 * Shows the analytics events held in AnalyticsConfig.events() as colored HTML in tvEvents,
 * optionally narrowed by the text typed into etFilter. On start, initData renders every event with
 * an empty filter. The search button re-renders using the current filter text. The clear button
 * empties the shared event collection and the view.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.content.Context
import android.os.Bundle
import android.text.Html
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import analytics.AnalyticsConfig
import binding.ActivityStarLoggerTestBinding

class StarLoggerTestActivity : BaseActivity<ActivityStarLoggerTestBinding>() {

    private fun searchEvents() {
        showEvents(binding.etFilter.text.toString())
    }

    private fun clearAllEvents() {
        // This empties the shared collection itself, so later searches show nothing until new
        // events are recorded.
        AnalyticsConfig.events().clear()
        binding.tvEvents.text = ""
    }

    private fun formatTime(millSec: Long): String {
        // A new formatter is built on each call, and times are always shown in the fixed GMT+8
        // zone rather than the device zone.
        val format = SimpleDateFormat(DateFormatType.HH_MM_SS.value, Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("GMT+8")
        return format.format(Date(millSec))
    }

    private fun showEvents(filter: String) {
        val sb = StringBuilder()
        for (event in AnalyticsConfig.events()) {
            // An empty filter matches every event, and the match is a case-sensitive substring
            // test on eventName.
            if (filter.isEmpty() || event.eventName.contains(filter)) {
                val eventStr = String.format(
                    "<font color=\"#FF4572\">%s</font><br/>",
                    "${event.id}:${event.eventName}:(${formatTime(event.timestampMs)})"
                )
                sb.append(eventStr)
                event.eventExtra?.let {
                    // A ")" is appended after the extra, and two breaks follow it, so events with
                    // an extra are spaced further apart than events without one.
                    val param = String.format("<font color=\"#FFFFFF\">%s</font><br/><br/>", it + ")")
                    sb.append(param)
                }
            }
        }
        // When nothing matched, the text is set to plain empty text instead of parsing empty HTML.
        if (sb.isEmpty()) {
            binding.tvEvents.text = ""
        } else {
            binding.tvEvents.text = Html.fromHtml(sb.toString())
        }
    }

    override fun initData() {
        showEvents("")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Debounced clicks keep rapid taps from triggering repeated re-renders.
        binding.tvSearch.setOnDebouncedClick { searchEvents() }
        binding.tvClearAll.setOnDebouncedClick { clearAllEvents() }
    }

    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): ActivityStarLoggerTestBinding {
        return ActivityStarLoggerTestBinding.inflate(layoutInflater)
    }

    companion object {
        // Does not start anything.
        @JvmStatic
        fun open(context: Context) {
        }
    }
}
