/*
 * Asks the current page, through openUrl, to open the url from the parameters.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 打开链接
 */
class OpenUrlHandler (private val manager: BaseJsHandlerManager) : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        manager.currentPage()?.let {
            // optString gives an empty string when "url" is absent, and the call is skipped when
            // there is no current page.
            val url = params.optString("url")
            it.openUrl(url)
        }
    }
}
