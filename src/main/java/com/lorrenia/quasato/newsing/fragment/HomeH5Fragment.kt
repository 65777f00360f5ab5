/*
 * Shows a web page inside a home pager. The factory stores url, page key and trend flag in the
 * arguments and keeps a pager scroll callback in a field. initViews creates an InnerPagerWebView
 * in code and hands it that callback, so the callback must be set before initViews runs. Lifecycle
 * hooks post visibility events and track page show. addToPlaylist and subscribeEvents link a
 * native add-to-playlist dialog and PlayEvent back to the page.
 */
package com.lorrenia.quasato.newsing.fragment

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import bi0.PageVisibilityEvent
import bi0.TrendPageShowEvent
import com.therouter.i_2
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.InnerPagerWebView
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.starmakerapp.R
import d90.AnalyticsHelper
import es0.PlayEvent
import q2.c_2
import ra0.EventBus
import v31.DialogBuilder

class HomeH5Fragment : BaseWebFragment() {

    companion object Factory {
        /**
         * 创建一个实例
         */
        fun newInstance(url: String?, key: String? = null, fromTrend: Boolean? = false, webViewPagerCanScrollCallback: InnerPagerWebView.PagerScrollListener? = null): HomeH5Fragment {
            val fragment = HomeH5Fragment()
            // The keys here are the ones readPageKeyArg and readFromTrendArg read back. A null key
            // reads back as "", and a null fromTrend as false.
            val args = c_2.b("url" to url, "page_key" to key, "from_trend" to fromTrend)
            fragment.arguments = args
            fragment.setPagerCanScrollCallback3(webViewPagerCanScrollCallback)
            return fragment
        }

        private fun HomeH5Fragment.readPageKeyArg(): String {
            return arguments?.getString("page_key") ?: ""
        }

        private fun HomeH5Fragment.readFromTrendArg(): Boolean {
            return arguments?.getBoolean("from_trend") ?: false
        }
    }

    /**
     * Lazy, so the arguments are only read on first use, after the factory has set them.
     */
    private val pageKey: String by lazy { readPageKeyArg() }
    private val isFromTrend: Boolean by lazy { readFromTrendArg() }
    private var pagerScrollCallback: InnerPagerWebView.PagerScrollListener? = null

    override fun onPageShow() {
        super.onPageShow()
        if (isFromTrend) {
            // The hosting activity's hash code tells listeners which activity the event belongs
            // to; it is 0 when the fragment is detached.
            EventBus.getInstance().post(TrendPageShowEvent(activity?.hashCode() ?: 0))
        }
    }

    override fun onPageHide(firstTime: Boolean) {
        super.onPageHide(firstTime)
        // Posted on every hide, whether or not the page came from the trend tab.
        EventBus.getInstance().post(PageVisibilityEvent(false, -1, activity?.hashCode() ?: 0))
    }

    override fun getLayoutId(): Int = com.lorrenia.starmakerapp.R.layout.d4

    /**
     * Titles sent by the page are ignored, and so are file accept types below.
     */
    override fun setTitle(title: String) {
        return
    }

    fun setPagerCanScrollCallback3(webViewPagerCanScrollCallback: InnerPagerWebView.PagerScrollListener?) {
        this.pagerScrollCallback = webViewPagerCanScrollCallback
    }

    override fun setAcceptTypes(acceptType: Array<out String>?) {
        return
    }

    override fun addToPlaylist(smID: String) {
        toSubscribe(DialogBuilder(activity)
            .show(false)
            .w0(q71.a_2.a())
            .O0 {
                // The boolean from the dialog gates the route. If the route does not yield a
                // DialogFragment, the cast gives null and nothing is shown.
                if (it) {
                    val dialog = i_2.d("sm://playlistsaddrecording").l { bundle ->
                        bundle.putString("sm_id", smID)
                        bundle.putString("page", "function_panel")
                        bundle.putString("source", AnalyticsHelper.getSource())
                    }.k() as DialogFragment?
                    dialog?.showFragment(parentFragmentManager, "add_playlist")
                }
            })
    }

    override fun onPause() {
        // Software layer while paused, hardware on resume. Each is set before the super call.
        webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        super.onPause()
    }

    override fun onResume() {
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        super.onResume()
        AnalyticsTracker.track("community_activity_page_show", AnalyticsTracker.EventBuilder().putString("page_key", pageKey))
    }

    override fun updateLoadingVisibility(progress: Int) {
        // Both 0 and 100 count as not loading, so the loader is hidden; 45, for example, shows it.
        val isEnd = progress == 100 || progress == 0
        loadingView?.visibility = if (isEnd) View.GONE else View.VISIBLE
    }

    override fun initViews(rootView: View) {
        loadingView = rootView.findViewById<STLoadingViewOptimized>(R.id.Ip)

        val container = rootView.findViewById<FrameLayout>(R.id.g9)

        // Created in code and added at full size into the container, instead of being declared in
        // the layout.
        webView = InnerPagerWebView(requireContext())
        setLoadingState(1)
        container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        (webView as? InnerPagerWebView)?.setPagerCanScrollCallback(pagerScrollCallback)
        webView?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            // Keeps the container behind the page visible.
            background?.alpha = 0
        }
    }

    override fun subscribeEvents() {
        toSubscribe(EventBus.getInstance().toObservable(PlayEvent::class.java)
            .w0(q71.a_2.a())
            .P0({
                // Every PlayEvent reports success to the page through
                // window.addToPlayListCallback.
                webView?.loadUrl("javascript:window.addToPlayListCallback({\"status\":\"success\"})")
            }, {
                // errors are ignored
            }))
    }
}
