package com.lorrenia.quasato.shared.web

import org.json.JSONObject

/**
 * The web page that a [BaseJsHandlerManager] serves: what the page's script asks of the screen that
 * shows it (links, the page's hosts, requests and params).
 */
interface JsBridgePageInterface {
    /** Opens an app link (or a web link) in the screen it names. */
    fun openLink(url: String)

    /** Loads a web address in this page. */
    fun openUrl(url: String)

    /** The hosts the page may ask the app's servers by. */
    fun getHostList(): List<String>?

    /** Fetches [url] and answers the page with what came back. */
    fun requestUrl(url: String, promise: JsHandler.JsPromise)

    /** The params the page hands on to the screen around it. */
    fun forwardParams(params: JSONObject)
}
