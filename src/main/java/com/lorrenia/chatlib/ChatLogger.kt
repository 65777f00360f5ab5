package com.lorrenia.chatlib

import analytics.AnalyticsTracker
import com.lorrenia.imsdk.entity.MissiveEntity

/** The chat page's analytics: the page shown, and each message sent with how it went. */
object ChatLogger {
    private const val PAGE = "chat_conversation"

    @JvmStatic
    fun logPageShow(userId: String?, params: Map<String, Any?>) {
        AnalyticsTracker.getInstance().logPageShow(PAGE, userId, params)
    }

    /**
     * [source] says where the text came from (say hi, quick reply, welcome), [errorCode] the
     * server's refusal when it failed.
     */
    @JvmStatic
    fun logMessageSend(
        userId: String?, userName: String?, params: MutableMap<String, Any>, missive: MissiveEntity,
        success: Boolean, targetId: String?, source: String?, errorCode: Int
    ) {
        params["target_id"] = targetId ?: ""
        params["message_id"] = missive.missiveId
        params["content_type"] = missive.contentType ?: ""
        params["success"] = success
        source?.let { params["source"] = it }
        if (errorCode != 0) params["errorcode"] = errorCode
        AnalyticsTracker.getInstance().logEvent(PAGE, "message_send", userId, userName, params)
    }
}
