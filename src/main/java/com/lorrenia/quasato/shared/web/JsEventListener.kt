/*
 * Receives named events with a string payload, and named actions with any number of string
 * arguments.
 */
package com.lorrenia.quasato.shared.web

interface JsEventListener {
    fun sendEvent(eventName: String?, params: String?)
    fun dispatchAction(action: String, vararg params: String)
}
