package messageutil

import analytics.AnalyticsTracker

/**
 * The message center's page state (its page, the page it came from and the kind of messages it
 * shows, e.g. "notification_you") and the click and page events logged with it.
 */
object MessageTypeUtils {
    private var currentPage = ""
    private var sourceName = ""
    private var pageType: String? = null

    @JvmStatic fun setCurrentPage(page: String) { currentPage = page }
    @JvmStatic fun setSourceName(source: String) { sourceName = source }
    @JvmStatic fun setPageType(type: String?) { pageType = type }

    /** The kind of messages the page shows, null before a page has said. */
    @JvmStatic fun currentType(): String? = pageType

    @JvmStatic
    fun logPageCreate(page: String?) =
        AnalyticsTracker.getInstance().logShow(page ?: currentPage, "page_create", sourceName, mapOf("page_type" to pageType))

    @JvmStatic fun logCoverClick(type: Any?) = logClick("cover", type, null)
    @JvmStatic fun onCoverClick(type: Any?) = logCoverClick(type)
    @JvmStatic fun logAvatarClick(type: Any?, trackingId: String?) = logClick("avatar", type, trackingId)
    @JvmStatic fun logItemClick(type: Any?, trackingId: String?) = logClick("item", type, trackingId)

    @JvmStatic
    fun onFamilyApplyClick(roleId: Any?) =
        AnalyticsTracker.getInstance().logClick(currentPage, "family_apply", sourceName, mapOf("role_id" to roleId, "page_type" to pageType))

    private fun logClick(target: String, type: Any?, trackingId: String?) =
        AnalyticsTracker.getInstance().logClick(
            currentPage, "message_$target", sourceName,
            mapOf("type" to type, "tracking_id" to trackingId, "page_type" to pageType)
        )
}
