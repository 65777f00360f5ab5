/*
 * Passes the required message parameter to showShort; getString throws JSONException when it is
 * missing.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.core.toolkit.showShort
import org.json.JSONObject

class ToastMethod : JsMethod() {
    override fun handle(params: JSONObject, promise: Promise) {
        var message = params.getString("message")
        showShort(message)
    }
}
