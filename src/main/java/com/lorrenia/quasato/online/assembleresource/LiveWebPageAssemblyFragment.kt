/*
 * Web fragment for an H5 event card whose WebView is made transparent and whose page talks back
 * through a JS bridge. Page calls to onH5Ready, closeEventBigCard and changeEventBigCardSize go
 * through LiveJsBridgeManager's handlers to commandReceiver().onCommand. This fragment's onCommand
 * then forwards them to the EventBigCardListener set via setEventListener; with no listener they
 * are dropped. Navigations are first checked for live deep links, which the router takes over.
 */
package com.lorrenia.quasato.online.assembleresource

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.quasato.shared.web.JsBridgeLogInterface
import com.lorrenia.quasato.shared.web.JsBridgePageInterface
import com.lorrenia.quasato.shared.web.JsHandler
import deeplink.DeepLinkRouter
import eventcard.EventBigCardListener
import org.json.JSONObject

class LiveWebPageAssemblyFragment : BaseWebFragment() {

    private var eventListener: EventBigCardListener? = null

    // Live deep links carrying a key_url are handed to the router instead of the page
    private fun isLiveOpenUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val uri = DeepLinkValidator.parseUri(url) ?: return false
        if ("true" == DeepLinkValidator.getQueryParameter(uri, "live_open") && url!!.startsWith("sm://webview?")) {
            val keyUrl = DeepLinkValidator.getQueryParameter(uri, "key_url") ?: ""
            if (!TextUtils.isEmpty(keyUrl)) {
                return DeepLinkRouter.LiveOpenHelper.handleUrl(keyUrl)
            }
        }
        return false
    }

    override fun initViews(view: View) {
        val container = view.findViewById<FrameLayout>(R.id.web_container)!!
        this.attachWebView(container)
        if (currentWebView() != null) {
            // A zero colour and a zero background alpha make the WebView transparent, so whatever
            // sits behind the container shows through.
            currentWebView()!!.setBackgroundColor(0)
        }
        if (currentWebView() != null && currentWebView()!!.background != null) {
            currentWebView()!!.background.alpha = 0
        }
    }

    override fun initData() {

    }

    override fun onReceivedTitle(title: String) {

    }

    override fun onProgressChanged(progress: Int) {

    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_live_web_page_assembly
    }

    override fun createJsHandlerManager(): BaseJsHandlerManager {
        return LiveJsBridgeManager(activity, this, this)
    }

    override fun openFileChooser(acceptTypes: Array<out String>?) {

    }

    override fun onCommand(command: String, vararg args: String) {
        when (command) {
            "onH5Ready" -> eventListener?.onH5Ready()
            "closeEventBigCard" -> eventListener?.onCloseEventBigCard()
            "changeEventBigCardSize" -> {
                // A null result falls back to the "small" size; with no listener set, both
                // branches do nothing.
                val cardSize = kotlin.collections.j_2.G(args)
                if (cardSize != null && eventListener != null) {
                    eventListener?.onChangeEventBigCardSize(cardSize)
                } else {
                    val cardType = "small"
                    eventListener?.onChangeEventBigCardSize(cardType)
                }
            }
        }
    }

    fun getWebView(): WebView? {
        return currentWebView()

    }

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        if (isLiveOpenUrl(url)) {
            // Returning true stops the WebView from loading the link, which happens only when the
            // router reports it handled the link.
            return true
        }
        return super.shouldOverrideUrlLoading(url)
    }

    /**
     * Registers three named handlers after the base manager's own initHandlers runs; each one only
     * forwards a command name to the receiver.
     */
    class LiveJsBridgeManager(activity: Activity?, jsPageInterface: JsBridgePageInterface?, jsLogInterface: JsBridgeLogInterface?) : BaseJsHandlerManager(activity, jsPageInterface, jsLogInterface) {

        override fun initHandlers() {
            super.initHandlers()
            registerHandlers()
        }

        private fun registerHandlers() {
            handlers()["onH5Ready"] = object : JsHandler {
                override fun handle(params: JSONObject, promise: JsHandler.JsPromise) {
                    if (commandReceiver() != null) {
                        commandReceiver()?.onCommand("onH5Ready")
                    }
                }
            }
            handlers()["closeEventBigCard"] = object : JsHandler {
                override fun handle(params: JSONObject, promise: JsHandler.JsPromise) {
                    if (commandReceiver() != null) {
                        commandReceiver()?.onCommand("closeEventBigCard")
                    }
                }
            }
            handlers()["changeEventBigCardSize"] = object : JsHandler {
                override fun handle(params: JSONObject, promise: JsHandler.JsPromise) {
                    // getString throws when the page sends no type field, so no command is
                    // forwarded then; otherwise the type becomes the command argument.
                    val cardType = params.getString("type")
                    if (commandReceiver() != null) {
                        commandReceiver()?.onCommand("changeEventBigCardSize", cardType)
                    }
                }
            }
        }
    }

    fun setEventListener(eventListener: EventBigCardListener) {
        this.eventListener = eventListener
    }

    companion object {

        /**
         * The URL is stored under the "url" argument key; the event listener still has to be set
         * separately after creation.
         */
        fun newInstance(url: String): LiveWebPageAssemblyFragment {
            val fragment = LiveWebPageAssemblyFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }
}
