/*
 * Passes the whole parameter object to the page the manager reports as current.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 页面参数转发
 */
class ForwardParamsHandler (private val manager: BaseJsHandlerManager) : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // The promise is not used here, and nothing is forwarded when there is no current page.
        manager.currentPage()?.forwardParams(params)
    }
}
