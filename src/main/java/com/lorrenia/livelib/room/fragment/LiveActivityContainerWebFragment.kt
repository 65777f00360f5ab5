package com.lorrenia.livelib.room.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.getQueryParam
import com.lorrenia.quasato.core.toolkit.ext.toUri
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.quasato.shared.web.JsBridge
import com.lorrenia.quasato.shared.web.JsBridgeLogger
import com.lorrenia.quasato.shared.web.JsMethod
import org.json.JSONObject

class LiveActivityContainerWebFragment : BaseWebFragment() {

    /**
     * The page reloads each time it is hidden, so the next show starts from a fresh load.
     */
    override fun onPageShown(show: Boolean) {
        super.onPageShown(show)
        if (!show) {
            webView?.reload()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.E
    }

    override fun createBridge(): JsBridge {
        return ContainerJsBridge(activity, this)
    }

    override fun onTitleReceived(title: String) {

    }

    override fun shouldOverrideUrlLoading(url: String): Boolean {

        "webviewSize:${webView?.height ?: 0}---${webView?.width ?: 0}"

        if (url.contains("isHalfWebPage%3Dtrue")) {
            url.toUri()?.run {
                if (url.startsWith("sm://webview?")) {
                    val keyUrl = this.getQueryParam("key_url") ?: ""
                    if (keyUrl.isNotEmpty()) {
                        return true
                    }
                }
            } ?: return false
        }
        return super.shouldOverrideUrlLoading(url)
    }

    override fun onFileChooserRequested(acceptType: Array<String>?) {

    }

    override fun bindViews(view: View) {
        webView = view.findViewById(R.id.Zh)
        // Both calls keep the web view see-through, so whatever lies behind it shows.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.background?.alpha = 0

    }

    override fun onJsAction(action: String, vararg params: String) {
        when (action) {
            "showGiftBoard" -> {
            }
            else -> {
            }
        }
    }

    override fun onProgressChanged2(progress: Int) {
    }


    override fun onViewReady() {
    }

    companion object Factory {

        /**
         * "liveContainer" forwards the params' "liveCallback" string as an event. getString throws
         * when that key is missing, which handle declares. "showGiftBoard" is forwarded as an
         * action with no data.
         */
        class ContainerJsBridge(activity: Activity?, jsBridgeLogInterface: JsBridgeLogger?) : JsBridge(activity, jsBridgeLogInterface) {
            override fun registerAll() {
                super.registerAll()
                methodHandlers["liveContainer"] = object : JsMethod() {
                    @Throws(Exception::class)
                    override fun handle(params: JSONObject, promise: JsMethod.Promise) {
                        val containUpdateMethod = params.getString("liveCallback")
                        eventListener?.sendEvent("liveContainer", containUpdateMethod)
                    }
                }
                methodHandlers["showGiftBoard"] = object : JsMethod() {
                    @Throws(Exception::class)
                    override fun handle(params: JSONObject, promise: JsMethod.Promise) {
                        eventListener?.dispatchAction("showGiftBoard");
                    }
                }
            }
        }

        /**
         * The URL is passed under the "url" argument key.
         */
        fun newInstance(url: String): LiveActivityContainerWebFragment {
            return LiveActivityContainerWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
