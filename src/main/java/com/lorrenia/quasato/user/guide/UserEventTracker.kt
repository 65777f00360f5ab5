/*
 * Analytics helpers for the user guide pages. Each helper builds a ParamMap with user_id (an empty
 * string when null) and r_info, merges in any extra entries, and logs it under the given page and
 * source with a fixed action name: user_item, close, follow or next.
 */
package com.lorrenia.quasato.user.guide

import analytics.AnalyticsTracker
import app.util.collections.ParamMap

object UserEventTracker {

    fun trackUserItemClick(userId: String?, page: String?, source: String?, rInfo: String?, extra: Map<String, Any?>?) {
        val params = ParamMap<String, Any?>()
        params.put("user_id", userId ?: "")
        params.put("r_info", rInfo)
        extra?.let { params.putAll(it) }
        AnalyticsTracker.getInstance().logEvent(page, "user_item", source, params)
    }

    fun trackCloseClick(userId: String?, page: String?, source: String?, rInfo: String?, extra: Map<String, Any?>?) {
        val params = ParamMap<String, Any?>()
        params.put("user_id", userId ?: "")
        params.put("r_info", rInfo)
        extra?.let { params.putAll(it) }
        AnalyticsTracker.getInstance().logEvent(page, "close", source, params)
    }

    fun trackFollowClick(userId: String?, page: String?, source: String?, rInfo: String?, extra: Map<String, Any?>?) {
        val params = ParamMap<String, Any?>()
        params.put("user_id", userId ?: "")
        params.put("r_info", rInfo)
        extra?.let { params.putAll(it) }
        AnalyticsTracker.getInstance().logEvent(page, "follow", source, params)
    }

    fun trackUserItemExposure(userId: String?, page: String?, source: String?, rInfo: String?, extra: Map<String, Any?>?) {
        val params = ParamMap<String, Any?>()
        params.put("user_id", userId ?: "")
        params.put("r_info", rInfo)
        extra?.let { params.putAll(it) }
        // Exposure events go through logEventImmediately, while the click helpers above use
        // logEvent.
        AnalyticsTracker.getInstance().logEventImmediately(page, "user_item", source, params)
    }

    /**
     * Sends only family_count, passed through as given even when null, under the next action.
     */
    fun trackFamilyCount(count: Int?, page: String?, source: String?) {
        val param = ParamMap<String, Any?>()
        param.put("family_count", count)
        AnalyticsTracker.getInstance().logEvent(page, "next", source, param)
    }
}
