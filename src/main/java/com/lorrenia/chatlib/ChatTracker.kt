package com.lorrenia.chatlib

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The chat list pages' analytics: a page shown, a row tapped (with its parameters), a retry. */
object ChatTracker {

    @JvmStatic
    fun newParams(): HashMap<String, Any?> = HashMap()

    @JvmStatic
    fun params(): HashMap<String, Any?> = newParams()

    @JvmStatic
    fun trackPage(pageName: String?) {
        AnalyticsTracker.trackPage("chat_page_show", mapOf("page" to pageName))
    }

    /** A row of a chat list tapped by [userId] (or from the source [userId] names). */
    @JvmStatic
    fun trackClick(userId: String?, params: Map<String, Any?>) {
        AnalyticsTracker.trackClick("chat_message_click", params + ("user_id" to userId))
    }

    @JvmStatic
    fun track(source: String?, params: Map<String, Any?>) = trackClick(source, params)

    @JvmStatic
    fun recordRetryClick(source: String?) {
        AnalyticsTracker.trackClick("chat_reconnect_retry_click", mapOf("source" to source))
    }
}
