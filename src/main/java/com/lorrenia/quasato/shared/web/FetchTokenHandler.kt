/*
 * Fetches a token off the calling thread and settles the page's promise with it, or rejects when
 * the fetch throws.
 */
package com.lorrenia.quasato.shared.web

import auth.SvgaCallback
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject
import thread.ThreadUtils

/**
 * 在后台线程获取 token
 */
class FetchTokenHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // handle returns at once, and the promise is settled later from the background thread.
        ThreadUtils.runOnBackground { fetchTokenAndReply(promise) }
    }

    private fun fetchTokenAndReply(promise: JsPromise) {
        // Any Exception rejects with the fixed text "failed", and the exception's message is not
        // passed on.
        try {
            SvgaCallback.fetchToken(null, true)
                    .let { promise.resolve(it) }

        } catch (ex: Exception) {
            promise.reject("failed")
        }
    }
}
