package com.lorrenia.quasato.shared.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import config.AppConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * A page that shows a web page: the subclass's layout, in which [initViews] puts the web view
 * ([setWebView]); the page of the "url" argument is then loaded. The loading view shows until the
 * page has loaded; the title, the progress, a file request and a load error go to the subclass.
 * The page's script reaches the app through the JS bridge of [createJsHandlerManager].
 */
abstract class BaseWebFragment : Fragment(), JsBridgePageInterface, JsBridgeLogInterface {

    private var webView: WebView? = null
    private var loadingView: STLoadingViewOptimized? = null
    private var progressView: View? = null
    private var webViewMode = 0
    private var jsHandlerManager: BaseJsHandlerManager? = null
    private val createTime = System.currentTimeMillis()
    private var loadTime = 0L

    abstract fun getLayoutId(): Int

    /** Sets the page's views up, the web view among them. */
    abstract fun initViews(view: View)

    open fun initData() {}

    abstract fun onProgressChanged(progress: Int)

    abstract fun onReceivedTitle(title: String)

    /** The page asks for a file of one of [acceptType]. */
    abstract fun openFileChooser(acceptType: Array<out String>?)

    /** The page failed to load ([errorCode] is one of WebViewClient's ERROR_*): the loading view goes. */
    open fun onReceivedError(errorCode: Int, description: String?) {
        loadingView?.visibility = View.GONE
    }

    fun getWebView(): WebView? = webView

    /** The JS bridge that answers this page's script. */
    open fun createJsHandlerManager(): BaseJsHandlerManager = BaseJsHandlerManager(activity, this, this)

    override fun openLink(url: String) {
        DeeplinkRouter.openLink(activity, url)
    }

    override fun openUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun getHostList(): List<String>? = listOfNotNull(Uri.parse(AppConfig.DownloadConfig.getBaseUrl()).host)

    override fun requestUrl(url: String, promise: JsHandler.JsPromise) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            promise.reject("bad url")
            return
        }
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                promise.reject(e.message ?: "failed")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) promise.resolve(it.body?.string() ?: "") else promise.reject(it.code.toString())
                }
            }
        })
    }

    /** The page hands its params on: the page's screen gets them as its result. */
    override fun forwardParams(params: JSONObject) {
        val intent = android.content.Intent()
        params.keys().forEach { intent.putExtra(it, params.optString(it)) }
        activity?.setResult(android.app.Activity.RESULT_OK, intent)
    }

    override fun pageLoadTiming(): JsBridgeLogger.PageLoadTiming = object : JsBridgeLogger.PageLoadTiming {
        override fun clickUrlTime(): Long = createTime

        override fun loadUrlTime(): Long = loadTime

        override fun loadMode(): Int = 0

        override fun offlineMode(): Int = 0
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebView(view: WebView) {
        webView = view
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        jsHandlerManager?.detach()
        jsHandlerManager = createJsHandlerManager().also { it.attach(view) }
        view.webChromeClient = SMWebChromeClient(activity).apply {
            setBridgeListener(object : SMWebChromeClient.ChromeClientListener {
                override fun onProgressChanged2(progress: Int) {
                    this@BaseWebFragment.onProgressChanged(progress)
                    progressView?.visibility = if (progress in 1..99) View.VISIBLE else View.GONE
                }

                override fun onTitleReceived(title: String) {
                    onReceivedTitle(title)
                }

                override fun onFileChooserRequested(acceptType: Array<String>?) {
                    openFileChooser(acceptType)
                }
            })
        }
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadingView?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadingView?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame != false) onReceivedError(error?.errorCode ?: ERROR_UNKNOWN, error?.description?.toString())
            }
        }
    }

    /** 1: the page sits inside another page (a tab), 0: it is the screen's page. */
    fun setWebViewMode(mode: Int) {
        webViewMode = mode
    }

    fun setLoadingView(view: STLoadingViewOptimized?) {
        loadingView = view
    }

    /** The bar that shows the page's loading progress, if the page has one. */
    fun getProgressView(): View? = progressView

    fun setProgressView(view: View?) {
        progressView = view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initData()
        arguments?.getString("url")?.takeIf { it.isNotEmpty() }?.let {
            loadTime = System.currentTimeMillis()
            webView?.loadUrl(it)
        }
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /** Keeps [disposable] going until the page's view goes. */
    fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        disposables.clear()
        jsHandlerManager?.detach()
        jsHandlerManager = null
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private val httpClient by lazy { OkHttpClient() }
    }
}
