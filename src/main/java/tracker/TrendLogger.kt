package tracker

import analytics.LogRecorder

/** The trend pages' events: their banners (shown, an item shown or tapped), a page shown, and how long it stayed. */
object TrendLogger {
    @JvmStatic
    fun logBannerShow(type: String?, position: String?, page: String?, source: String?) {
        LogRecorder.getInstance().logShow(page, "banner", source, mapOf("type" to type, "position" to position))
    }

    @JvmStatic
    fun logBannerItemShow(type: String?, position: String?, id: Long, url: String?, page: String?, source: String?) {
        LogRecorder.getInstance().logShow(page, "banner_item", source, mapOf("type" to type, "position" to position, "id" to id, "url" to url))
    }

    @JvmStatic
    fun logBannerItemClick(type: String?, position: String?, id: Long, url: String?, page: String?, source: String?) {
        LogRecorder.getInstance().logClick(page, "banner_item", source, mapOf("type" to type, "position" to position, "id" to id, "url" to url))
    }

    /** Any other event of the trend pages, with its params. */
    @JvmStatic
    fun logEvent(event: String, params: Map<String, Any?>) {
        LogRecorder.getInstance().track(event, params)
    }

    @JvmStatic
    fun logPageShow(page: String?, source: String?) {
        LogRecorder.getInstance().logPageShow(page, source)
    }

    /** The stay is the time since [resumeTime] (ms). */
    @JvmStatic
    fun logPageStay(resumeTime: Long, page: String?, source: String?) {
        LogRecorder.getInstance().logPage(page, "stay", source, mapOf("duration" to System.currentTimeMillis() - resumeTime))
    }
}
