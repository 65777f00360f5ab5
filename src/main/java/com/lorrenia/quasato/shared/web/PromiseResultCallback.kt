/*
 * Adapts a JsResultCallback so that each result string resolves the given promise.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise

class PromiseResultCallback (private val promise: JsPromise) : JsResultCallback {

    override fun onResult(result: String) {
        promise.resolve(result)
    }
}
