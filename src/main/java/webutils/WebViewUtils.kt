package webutils

import android.content.Context
import android.webkit.WebSettings

/** Facts about the system WebView. */
object WebViewUtils {
    /** The WebView's default user agent (it names the Chrome version the WebView is built on). */
    @JvmStatic
    fun getUserAgent(context: Context): String? = WebSettings.getDefaultUserAgent(context)
}
