package com.lorrenia.quasato.feature.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The web page of WebPage: a WebView on the page's url. A half-screen page takes the lower half of
 * the screen. Back steps back through the page's own history first.
 */
open class WebPageFragment : Fragment() {

    private var webView: WebView? = null
    private var url: String = ""
    private var halfScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url") ?: ""
        halfScreen = arguments?.getBoolean("isHalfScreenWebPage") ?: false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val web = WebView(inflater.context)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = WebViewClient()
        web.webChromeClient = WebChromeClient()
        val height = if (halfScreen) resources.displayMetrics.heightPixels / 2 else ViewGroup.LayoutParams.MATCH_PARENT
        root.addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
        webView = web
        if (url.isNotEmpty()) web.loadUrl(url)
        return root
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /**
     * The back key: steps back in the page's history when it can and says so; false lets the
     * activity handle it.
     */
    open fun handleBack(fromBackKey: Boolean): Boolean {
        val web = webView ?: return false
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    /** A page the web page opened for a result (request 10000) came back with one: the page loads again to show it. */
    open fun onHistoryResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) webView?.reload()
    }

    /** Clears the page's background before the screen closes, so nothing shows behind the closing animation. */
    open fun clearTopBackground() {
        view?.setBackgroundColor(Color.TRANSPARENT)
        webView?.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        fun newInstance(url: String,
                        isHalfScreenWebPage: Boolean = false,
                        isCircularBorder: Boolean = false,
                        isCommonWebPage: Boolean = false,
                        isCanBack: Boolean = true): WebPageFragment {
            val fragment = WebPageFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("isHalfScreenWebPage", isHalfScreenWebPage)
            args.putBoolean("isCircularBorder", isCircularBorder)
            args.putBoolean("isCommonWebPage", isCommonWebPage)
            args.putBoolean("is_can_close_page", isCanBack)
            fragment.arguments = args
            return fragment
        }
    }
}
