/*
 * Posts a new TeamFightDetailFormatter event on the default EventBus and tells the page whether
 * the post went through.
 */
package com.lorrenia.quasato.shared.web

import bus.EventBus
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import events.TeamFightDetailFormatter
import org.json.JSONObject

/**
 * 发送事件
 */
class PostEventHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        try {
            // The event is built without any of the page's parameters.
            val event = TeamFightDetailFormatter()
            EventBus.getDefault().post(event)
            promise.resolve("success")
        } catch (e: Exception) {
            // The exception's message follows a full-width colon in the rejection text.
            promise.reject("failed：" + e.message)
        }
    }
}
