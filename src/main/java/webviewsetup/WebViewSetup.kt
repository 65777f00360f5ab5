package webviewsetup

import android.app.Application
import android.webkit.CookieManager

/** Sets up the app's web views once the process starts: they keep the sites' cookies. */
object WebViewSetup {
    @JvmStatic
    fun setupWebView(application: Application) {
        CookieManager.getInstance().setAcceptCookie(true)
    }
}
