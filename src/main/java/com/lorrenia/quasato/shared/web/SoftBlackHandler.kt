/*
 * Always resolves with an empty soft_black list.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 获取 soft_black 名单
 */
class SoftBlackHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val array = listOf<String>()
        // The empty list's toString is put between quotes, so the result is {"soft_black": "[]"}.
        val json = "{\"soft_black\": \"%s\"}".format(array)
        promise.resolve(json)
    }
}
