package com.lorrenia.quasato.shared.web

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * The JS bridge of a web page: the page's script calls [invoke] (window.[NAME].invoke(method,
 * params, callbackId)) and the handler registered under the method's name answers it; the answer
 * goes back to the page as window.[CALLBACK](callbackId, ok, result). Subclasses add their
 * handlers in [initHandlers] after the base ones.
 */
open class BaseJsHandlerManager(
    val activity: Activity?,
    private val pageInterface: JsBridgePageInterface?,
    val logInterface: JsBridgeLogInterface?,
) {
    private val handlerMap = HashMap<String, JsHandler>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var webView: WebView? = null

    fun handlers(): MutableMap<String, JsHandler> = handlerMap

    /** The page being served, or null once it has gone. */
    fun currentPage(): JsBridgePageInterface? = if (webView != null) pageInterface else null

    /** The handlers every web page answers. */
    open fun initHandlers() {
        handlerMap["showToast"] = ShowToastHandler()
        handlerMap["getInstalledBlackApps"] = SoftBlackHandler()
        handlerMap["getInstalledWhiteApps"] = SoftWhiteHandler()
        handlerMap["getContentLanguage"] = ContentLanguagesHandler()
        handlerMap["openLink"] = OpenLinkHandler(this)
        handlerMap["openUrl"] = OpenUrlHandler(this)
        handlerMap["getHostList"] = GetHostListHandler(this)
        handlerMap["requestUrl"] = RequestUrlHandler(this)
        handlerMap["forwardParams"] = ForwardParamsHandler(this)
        handlerMap["requestRecordAudioPermission"] = RecordAudioPermissionHandler()
        handlerMap["getOAuthCredentials"] = GetOAuthCredentialsHandler()
        handlerMap["fetchToken"] = FetchTokenHandler()
        handlerMap["getAnalyticsParams"] = GetAnalyticsParamsHandler()
        handlerMap["postEvent"] = PostEventHandler()
        handlerMap["shareChannelCheck"] = ShareChannelCheckHandler()
        handlerMap["logout"] = LogoutHandler()
    }

    /** Serves [view]'s page from now on. */
    fun attach(view: WebView) {
        if (handlerMap.isEmpty()) initHandlers()
        webView = view
        view.addJavascriptInterface(this, NAME)
    }

    fun detach() {
        webView?.removeJavascriptInterface(NAME)
        webView = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    /** The page's call: [params] is a JSON object's text; the answer names [callbackId]. */
    @JavascriptInterface
    fun invoke(method: String?, params: String?, callbackId: String?) {
        mainHandler.post { dispatch(method, params, callbackId) }
    }

    private fun dispatch(method: String?, params: String?, callbackId: String?) {
        val promise = Promise(callbackId)
        val handler = handlerMap[method]
        if (handler == null) {
            promise.reject("no method $method")
            return
        }
        try {
            handler.handle(if (params.isNullOrEmpty()) JSONObject() else JSONObject(params), promise)
        } catch (e: Exception) {
            promise.reject(e.message ?: "failed")
        }
    }

    private inner class Promise(private val callbackId: String?) : JsHandler.JsPromise {
        private var answered = false

        override fun resolve(result: Any?) = answer(true, result)

        override fun reject(reason: Any?) = answer(false, reason)

        private fun answer(ok: Boolean, value: Any?) {
            if (callbackId == null) return
            mainHandler.post {
                if (answered) return@post
                answered = true
                val script = "window.$CALLBACK(${JSONObject.quote(callbackId)}, $ok, ${if (value == null) "null" else JSONObject.quote(value.toString())})"
                webView?.evaluateJavascript(script, null)
            }
        }
    }

    companion object {
        /** The bridge's name in the page's window. */
        const val NAME = "SMJsBridge"

        /** The page's function that takes the answers. */
        const val CALLBACK = "onSMJsBridgeResult"
    }
}
