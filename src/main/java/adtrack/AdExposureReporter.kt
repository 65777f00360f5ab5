package adtrack

import analytics.LogRecorder

/** Reports that a native ad was shown: its page (ad place), ad unit and position in the list. */
object AdExposureReporter {
    @JvmStatic
    fun reportExposure(page: String?, adUnitId: String, showIndex: Int) {
        LogRecorder.getInstance().track("ad_show", mapOf("page" to page, "ad_unit_id" to adUnitId, "index" to showIndex))
    }
}
