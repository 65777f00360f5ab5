/*
 * Tells the page whether the share channel it names is accepted, using resolve for yes and reject
 * for no.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject
import share.IntentFactory

/**
 * 检查渠道可用性
 */
class ShareChannelCheckHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val channel = params.optString("share_channel")
        // Both outcomes carry an empty string, so the page learns the result only from whether the
        // promise resolves or rejects.
        if (IntentFactory.isValidChannel(channel))
            promise.resolve("")
        else
            promise.reject("")
    }
}
