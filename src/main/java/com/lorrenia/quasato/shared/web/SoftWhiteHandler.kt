/*
 * Always resolves with an empty soft_white list.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 获取 soft_white 名单
 */
class SoftWhiteHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val array = listOf<String>()
        // The empty list's toString is put between quotes, so the result is {"soft_white": "[]"}.
        val json = "{\"soft_white\": \"%s\"}".format(array)
        promise.resolve(json)
    }
}
