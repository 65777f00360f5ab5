package com.lorrenia.quasato.shared.web

/** Finds the bridge method that a page calls by name, or null when the bridge has none. */
interface JsBridgeHandler {
    fun findMethod(method: String?): JsMethod?
}
