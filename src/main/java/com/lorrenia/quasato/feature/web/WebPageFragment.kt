package com.lorrenia.quasato.feature.web

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.lorrenia.quasato.shared.web.BaseWebFragment

/**
 * The web page of WebPage: a WebView on the page's url, whose script reaches the app through the
 * web pages' JS bridge (BaseWebFragment's). A half-screen page takes the lower half of the screen.
 * Back steps back through the page's own history first.
 */
open class WebPageFragment : BaseWebFragment() {

    private var halfScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        halfScreen = arguments?.getBoolean("isHalfScreenWebPage") ?: false
    }

    /** The page's views are made in code: no layout. */
    override fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun initViews(view: View) {
        val web = WebView(view.context)
        setWebView(web)
        val height = if (halfScreen) resources.displayMetrics.heightPixels / 2 else ViewGroup.LayoutParams.MATCH_PARENT
        (view as FrameLayout).addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
    }

    override fun onProgressChanged(progress: Int) {}

    override fun onReceivedTitle(title: String) {}

    override fun openFileChooser(acceptType: Array<out String>?) {}

    /**
     * The back key: steps back in the page's history when it can and says so; false lets the
     * activity handle it.
     */
    open fun handleBack(fromBackKey: Boolean): Boolean {
        val web = getWebView() ?: return false
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    /** A page the web page opened for a result (request 10000) came back with one: the page loads again to show it. */
    open fun onHistoryResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) getWebView()?.reload()
    }

    /** Clears the page's background before the screen closes, so nothing shows behind the closing animation. */
    open fun clearTopBackground() {
        view?.setBackgroundColor(Color.TRANSPARENT)
        getWebView()?.setBackgroundColor(Color.TRANSPARENT)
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
