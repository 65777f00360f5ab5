package com.lorrenia.quasato.familylib.utils

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/**
 * Where a family join or apply came from: the family (or the guide link) and the page it was asked
 * on, reported as one event with any extra parameters.
 */
object ActivityStack {

    /** A join asked on a family list page. */
    @JvmStatic
    fun track(familyId: String?, page: String, extra: Map<String, Any?>?) = record(familyId, page, extra)

    /** A family home page opened its guide link. */
    @JvmStatic
    fun recordPage(link: String?, page: String, extra: Map<String, Any?>?) = record(link, page, extra)

    /** An apply asked from the family search. */
    @JvmStatic
    fun recordSearch(familyId: String?, page: String, extra: Map<String, Any?>?) = record(familyId, page, extra)

    private fun record(target: String?, page: String, extra: Map<String, Any?>?) {
        AnalyticsTracker.track("family_join_source", mapOf("target" to target, "page" to page) + extra.orEmpty())
    }
}
