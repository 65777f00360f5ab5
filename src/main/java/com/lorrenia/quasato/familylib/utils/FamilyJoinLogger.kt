package com.lorrenia.quasato.familylib.utils

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Reports a join asked on a family's page, with the page's parameters. */
object FamilyJoinLogger {
    @JvmStatic
    fun logJoin(familyId: String?, page: String, params: Map<String, Any>) {
        AnalyticsTracker.track("community_family_join_click", mapOf("family_id" to familyId, "page" to page) + params)
    }
}
