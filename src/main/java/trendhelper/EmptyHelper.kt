package trendhelper

import analytics.LogRecorder
import app.trend.adapter.LogCallback

/** The popular page's publish entrance: its shows and taps are logged under the tab's names. */
class EmptyHelper(private val tabKey: String?, private val tabName: String?) : LogCallback {

    override fun logExposure(logParams: Map<String, Any?>) {
        LogRecorder.getInstance().logShow(tabKey, "publish_entrance", tabName, logParams)
    }

    override fun logClick(logParams: Map<String, Any?>) {
        LogRecorder.getInstance().logClick(tabKey, "publish_entrance", tabName, logParams)
    }
}
