/*
 * A fragment that hosts a transparent WebView inside a live container. It reloads the page
 * whenever it is hidden and wires two JavaScript calls through a bridge to onJsAction. newInstance
 * packs the page url into the arguments under "url".
 */
package com.lorrenia.livelib.room.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.toUri
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.quasato.shared.web.JsHandler
import org.json.JSONObject

class LiveActivityContainerWebFragment : BaseWebFragment() {

    /**
     * Reloads only when the page goes out of view, so it is fresh the next time it is shown;
     * onHiddenChanged(true) leads here with show false.
     */
    fun onPageShown(show: Boolean) {
        if (!show) {
            getWebView()?.reload()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onPageShown(!hidden)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_activity_container_web
    }

    override fun createJsHandlerManager(): BaseJsHandlerManager {
        return ContainerJsBridge(activity, this)
    }

    override fun onReceivedTitle(title: String) {

    }

    fun shouldOverrideUrlLoading(url: String): Boolean {

        "webviewSize:${getWebView()?.height ?: 0}---${getWebView()?.width ?: 0}"

        if (url.contains("isHalfWebPage%3Dtrue")) {
            url.toUri()?.run {
                if (url.startsWith("sm://webview?")) {
                    val keyUrl = this.getQueryParameter("key_url") ?: ""
                    if (keyUrl.isNotEmpty()) {
                        return true
                    }
                }
            } ?: return false
        }
        return false
    }

    override fun openFileChooser(acceptType: Array<out String>?) {

    }

    /**
     * The background color is transparent and its alpha is 0, so whatever sits behind the
     * container shows through; onViewReady runs last.
     */
    override fun initViews(view: View) {
        setWebView(view.findViewById(R.id.Zh))
        getWebView()?.setBackgroundColor(Color.TRANSPARENT)
        getWebView()?.background?.alpha = 0
        onViewReady()
    }

    fun onJsAction(action: String, vararg params: String) {
        when (action) {
            "showGiftBoard" -> {
            }
            else -> {
            }
        }
    }

    override fun onProgressChanged(progress: Int) {
    }


    fun onViewReady() {
    }

    companion object Factory {

        /**
         * Passes the fragment to the base manager twice and adds both handlers after the base
         * handlers are set up.
         */
        class ContainerJsBridge(activity: Activity?, private val page: LiveActivityContainerWebFragment) : BaseJsHandlerManager(activity, page, page) {
            override fun initHandlers() {
                super.initHandlers()
                handlers()["liveContainer"] = object : JsHandler() {
                    @Throws(Exception::class)
                    override fun handle(params: JSONObject, promise: JsHandler.JsPromise) {
                        // getString throws if "liveCallback" is missing, which the handler
                        // declares with @Throws.
                        val containUpdateMethod = params.getString("liveCallback")
                        page.onJsAction("liveContainer", containUpdateMethod)
                    }
                }
                handlers()["showGiftBoard"] = object : JsHandler() {
                    @Throws(Exception::class)
                    override fun handle(params: JSONObject, promise: JsHandler.JsPromise) {
                        page.onJsAction("showGiftBoard");
                    }
                }
            }
        }

        fun newInstance(url: String): LiveActivityContainerWebFragment {
            return LiveActivityContainerWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
