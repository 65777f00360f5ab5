package com.lorrenia.quasato.shared.web

import org.json.JSONObject

/**
 * Answers one method that a web page calls through the JS bridge: handle gets the call's params
 * and answers through the promise, once, with resolve or reject.
 */
abstract class JsHandler {

    abstract fun handle(params: JSONObject, promise: JsPromise)

    /** The answer to one call of the page: its result, or why it failed. */
    interface JsPromise {
        fun resolve(result: Any?)

        fun reject(reason: Any?)
    }
}
