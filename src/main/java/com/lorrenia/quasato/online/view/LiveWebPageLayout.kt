package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager

/** A web page over a room (a game's rules, an event page): shown by loadUrl, hidden by close. */
class LiveWebPageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val webView = WebView(context)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun loadUrl(url: String, fragmentManager: FragmentManager?) {
        visibility = View.VISIBLE
        webView.loadUrl(url)
    }

    fun close() {
        webView.stopLoading()
        visibility = View.GONE
    }

    /** [loadUrl] and [close] under the names the half web page calls; its background behind the page. */
    fun loadParams(url: String, fragmentManager: FragmentManager?) = loadUrl(url, fragmentManager)

    fun clear() = close()

    fun setWebPageContainerBg(color: Int) = setBackgroundColor(color)

    companion object {
        /** The half web page's height: half the screen's. */
        @JvmStatic
        fun defaultHeight(): Int = com.lorrenia.quasato.core.toolkit.ScreenUtils.getScreenHeight() / 2
    }
}
