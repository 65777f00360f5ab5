/*
 * Shows a toast with the message text taken from the parameters.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 显示 toast
 */
class ShowToastHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // getString throws a JSONException when "message" is absent, unlike optString in the other
        // handlers.
        ToastUtils.show(params.getString("message"))
    }
}
