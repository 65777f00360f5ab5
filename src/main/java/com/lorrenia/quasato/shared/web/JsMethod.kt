package com.lorrenia.quasato.shared.web

import org.json.JSONObject

/**
 * One method of the JS bridge that a page calls by name: handle gets the call's params and
 * answers the page through the promise, with resolve or reject.
 */
abstract class JsMethod {

    @Throws(Exception::class)
    abstract fun handle(params: JSONObject, promise: Promise)

    /** The page's pending call: its answer (a JSON text), or why it failed. */
    interface Promise {
        fun resolve(result: String?)

        fun reject(reason: String?)
    }
}
