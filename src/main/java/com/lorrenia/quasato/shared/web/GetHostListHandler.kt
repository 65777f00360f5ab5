/*
 * Returns the current page's host list to the web page as a JSON string.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 获取域名列表
 */
class GetHostListHandler (private val manager: BaseJsHandlerManager) : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val list = manager.currentPage()?.getHostList()
        // When there is no current page, list is null and Gson's toJson writes the text "null", so
        // the promise is still resolved.
        promise.resolve(Gsons.defaultGson().toJson(list))
    }
}
