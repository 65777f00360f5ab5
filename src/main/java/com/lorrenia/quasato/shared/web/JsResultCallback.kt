package com.lorrenia.quasato.shared.web

/** Receives the result that a page's script hands back. */
interface JsResultCallback {
    fun onResult(result: String)
}
