/*
 * Holds a JsPromise as a private property in a ResourceUtils type.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.web.JsHandler.JsPromise

class ListenerAdapter (private val promise: JsPromise) : ResourceUtils
