/*
 * All entry points build one analytics event through send: "click" or "show", with the page, the
 * element, an optional source and extra params. track and trackClick send the same event.
 */
package m00

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The live room's tracking of an element's clicks and shows on a page, with the room's entry source. */
object ClickGuard {
    @JvmStatic
    fun track(page: String, element: String, params: Map<String, Any?>?, source: String? = null) =
        send("click", page, element, params, source)

    @JvmStatic
    fun trackClick(page: String, element: String, params: Map<String, Any?>?, source: String? = null) =
        send("click", page, element, params, source)

    @JvmStatic
    fun trackShow(page: String, element: String, params: Map<String, Any?>?, source: String? = null) =
        send("show", page, element, params, source)

    /**
     * The log variants never send a source.
     */
    @JvmStatic
    fun logClick(page: String, element: String, params: Map<String, Any?>? = null) = send("click", page, element, params, null)

    @JvmStatic
    fun logShow(page: String, element: String, params: Map<String, Any?>? = null) = send("show", page, element, params, null)

    /**
     * Keys go in as page, element, source, then params, so a params key named page, element or
     * source replaces the value put before it; a null source is left out rather than sent as null.
     */
    private fun send(event: String, page: String, element: String, params: Map<String, Any?>?, source: String?) {
        AnalyticsTracker.track(event, LinkedHashMap<String, Any?>().apply {
            put("page", page)
            put("element", element)
            source?.let { put("source", it) }
            params?.let { putAll(it) }
        })
    }
}
