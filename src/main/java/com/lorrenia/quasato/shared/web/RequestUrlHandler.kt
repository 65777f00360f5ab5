/*
 * Passes a url and the promise to the current page, which then settles the promise.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 请求域名
 */
class RequestUrlHandler (private val manager: BaseJsHandlerManager) : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // A missing "url" becomes an empty string, and with no current page the promise is not
        // passed on.
        val url = params.optString("url")
        manager.currentPage()?.requestUrl(url, promise)
    }
}
