/*
 * Responds to filter strip events by recording an analytics event and asking the capture presenter
 * to preview or set the chosen filter.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import analytics.AnalyticsTracker
import capture.CapturePresenter
import com.lorrenia.baserecord.view.FilterScrollView
import com.lorrenia.quasato.video.model.RecordFilterBean
import li.FilterManager
import number.NumberConverter

internal class FilterChangeListener(val list: List<RecordFilterBean>, val captureFragment: CaptureFragment) : FilterScrollView.OnFilterItemListener {

    /**
     * Returns true only when a filter is given and FilterManager counts its type as a record or
     * special filter. The tracked name is position modulo list size, so position 10 in an 8-item
     * list reports 2, and an empty list throws ArithmeticException.
     */
    override fun onFilterItemSelected(position: Int, name: String?, filter: RecordFilterBean?): Boolean {
        var preview = false
        filter?.let {
            // the message is built but never logged
            "Index $position selected"
            if (FilterManager.isRecordFilter(it.filterType) || FilterManager.isSpecialFilter(it.filterType)) {
                AnalyticsTracker.getInstance().trackEvent(captureFragment.pageName, "filter_chosen", captureFragment.sourceName, mapOf("name" to NumberConverter.format(NumberConverter.of(position % list.size))))
                captureFragment.presenter.previewFilter(it)
                preview = true
            }
        }
        return preview
    }

    /**
     * Assumes the presenter is a CapturePresenter; any other type fails the cast.
     */
    override fun onFilterPreview(filter: RecordFilterBean) {
        (captureFragment.presenter as CapturePresenter).setFilter(filter)
    }
}
