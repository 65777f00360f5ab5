/*
 * Hosts a web page inside a chat card and turns messages from the page into card actions. During
 * setup, ChatJsHandlerManager registers three bridge handlers. Each handler forwards its message
 * as an action name to handleAction, which relays it to the BigCardListener given through
 * setBigCardListener. URL loading also intercepts webview deep links that ask to open in live.
 * newInstance stores the page URL in the fragment arguments under "url".
 */
package com.lorrenia.chatlib.chat.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.quasato.shared.web.JsBridgeLogInterface
import com.lorrenia.quasato.shared.web.JsBridgePageInterface
import com.lorrenia.quasato.shared.web.JsHandler
import org.json.JSONObject
import router.DeepLinkRouter

class ChatWebPageAssemblyFragment : BaseWebFragment() {
    private var listener: BigCardListener? = null

    // Webview deeplinks flagged with live_open are intercepted when their key_url can be opened in live
    private fun isLiveWebUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) return false
        val uri = DeepLinkValidator.parseUri(url) ?: return false
        val liveOpen = DeepLinkValidator.getParam(uri, "live_open")
        if (TextUtils.equals("true", liveOpen) && url.contains("sm://webview?")) {
            val keyUrl = DeepLinkValidator.getParam(uri, "key_url") ?: ""
            if (!TextUtils.isEmpty(keyUrl)) {
                // The result is whatever the router reports for key_url; a missing or empty
                // key_url falls through to false.
                return DeepLinkRouter.canOpenLive(keyUrl)
            }
        }
        return false
    }

    fun setBigCardListener(listener: BigCardListener) {
        this.listener = listener
    }

    /**
     * Unknown actions are ignored, and nothing happens when no listener has been set.
     */
    override fun handleAction(action: String, vararg extras: String) {
        when (action) {
            "onH5Ready" -> listener?.onH5Ready()
            "closeEventBigCard" -> listener?.closeBigCard()
            "changeEventBigCardSize" -> {
                val type = extras.getOrNull(0)
                // A size message with no extra argument falls back to "small".
                if (type == null) {
                    listener?.changeBigCardSize("small")
                } else {
                    listener?.changeBigCardSize(type)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_web_page_assembly

    override fun createJsHandlerManager(): BaseJsHandlerManager {
        return ChatJsHandlerManager(activity, this, this)
    }

    override fun onTitleChanged(title: String) {

    }

    override fun onFileChooser(types: Array<out String>?) {

    }

    /**
     * Live URLs return true before super is reached, so the base handling never sees them.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        if (isLiveWebUrl(url)) {
            return true
        }
        return super.shouldOverrideUrl(url)
    }

    override fun onProgressChanged(progress: Int) {

    }

    override fun onViewReady(view: View) {
        val container = view.findViewById<FrameLayout>(R.id.fl_web_container)!!
        attachWebView(container)
        // Clears both the colour and the background alpha so the host view shows through the page.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.background?.alpha = 0
    }

    override fun onPageReady() {

    }

    companion object {
        fun newInstance(url: String): ChatWebPageAssemblyFragment {
            val fragment = ChatWebPageAssemblyFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    interface BigCardListener {

        fun onH5Ready()

        fun changeBigCardSize(size: String)

        fun closeBigCard()
    }

    /**
     * The fragment creates this manager with itself as both the page interface and the log
     * interface.
     */
    class ChatJsHandlerManager(
        activity: Activity?,
        pageInterface: JsBridgePageInterface?,
        logFuncInterface: JsBridgeLogInterface?,
    ) : BaseJsHandlerManager(activity, pageInterface, logFuncInterface) {
        override fun setup() {
            // The base setup runs first, and the card handlers are added to the handlers map after
            // it.
            super.setup()
            registerHandlers()
        }

        private fun registerHandlers() {
            handlers["onH5Ready"] = object : JsHandler {
                override fun handle(data: JSONObject, promise: JsHandler.JsPromise) {
                    webEventListener?.handleAction("onH5Ready")
                }
            }
            handlers["closeEventBigCard"] = object : JsHandler {
                override fun handle(data: JSONObject, promise: JsHandler.JsPromise) {
                    webEventListener?.handleAction("closeEventBigCard")
                }
            }
            handlers["changeEventBigCardSize"] = object : JsHandler {
                override fun handle(data: JSONObject, promise: JsHandler.JsPromise) {
                    // org.json's getString throws JSONException when "type" is absent, so this
                    // path needs the key to be present.
                    val size = data.getString("type")
                    webEventListener?.handleAction("changeEventBigCardSize", size)
                }
            }
        }
    }
}
