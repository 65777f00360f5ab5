/*
 * Hosts a web page inside a container view, colouring the container from the colour list in its
 * arguments and using an InnerPagerWebView in place of the base web view. newInstance stores the
 * url, colours and dark-background flag in the arguments, and keeps the pager scroll listener in a
 * field. initViews later hands that listener to the web view, so the listener must be set before
 * the view is created. Host-lookup, timeout and connect failures show a warning in the container.
 * Tapping the warning reloads the page and shows the content again after 1.5 seconds. Progress,
 * title and file-chooser callbacks do nothing here.
 */
package com.lorrenia.quasato.feature.party.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.party.R
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.shared.view.InnerPagerWebView
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.shared.web.BaseWebFragment
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR

class HomePartyH5Fragment : BaseWebFragment() {
    private val containerView: ContentContainer by bindView(R.id.g)

    /**
     * Kept only in this field and not in the arguments, so it stays null in any instance that
     * setPagerCanScrollCallback2 was not called on before initViews.
     */
    private var pagerCanScrollCallback: InnerPagerWebView.PagerScrollListener? = null

    override fun onReceivedError(errorCode: Int, description: String?) {
        super.onReceivedError(errorCode, description)
        // Only these three connectivity codes raise the warning; any other error code gets just
        // the base class handling.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT) {
            containerView.showWarningMessage(ResourceUtils.getString(ResourceR.string.ML))
        }
    }

    override fun openFileChooser(acceptType: Array<out String>?) {}

    override fun onProgressChanged(progress: Int) {}

    override fun onReceivedTitle(title: String) {}

    fun setPagerCanScrollCallback2(pagerCanScrollCallback: InnerPagerWebView.PagerScrollListener?) {
        this.pagerCanScrollCallback = pagerCanScrollCallback
    }

    override fun initData() {}

    override fun initViews(view: View) {
        try {
            // A null or empty list leaves the default background. Colours that Color.parseColor
            // rejects throw, and the catch below then skips all of the tinting.
            val bgColorString = arguments?.getStringArrayList("background_color")
            bgColorString
                ?.let {
                    // One entry gives a solid colour. Two or more give a vertical gradient: for
                    // example, ["#FF0000", "#0000FF"] runs from red at the top to blue at the
                    // bottom.
                    if (it.size == 1) {
                        Color.parseColor(it[0]).let {
                            containerView.setBackgroundColor(it)
                        }
                    } else if (it.size >= 2) {
                        val colors = it.mapTo(ArrayList(it.size)) { Color.parseColor(it) }.toIntArray()
                        containerView.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                    }
                }
        } catch (e: Exception) {
            // Invalid colors keep the default background
        }
        setLoadingView(view.findViewById<STLoadingViewOptimized>(GeneralR.id.S1))
        getProgressView()?.apply { visibility = View.GONE }
        val webContent = view.findViewById<FrameLayout>(R.id.j)
        // The new web view must be set before setWebViewMode and addView, because both later steps
        // read it back through getWebView.
        setWebView(InnerPagerWebView(requireContext()))
        setWebViewMode(1)
        webContent.addView(getWebView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        (getWebView() as? InnerPagerWebView)?.setPagerCanScrollCallback(pagerCanScrollCallback)
        // The web view is made transparent so that the container's solid or gradient background
        // shows through the page.
        getWebView()?.setBackgroundColor(Color.TRANSPARENT)
        getWebView()?.background?.alpha = 0
        containerView.showContentState()
        containerView.setWarmingBackground(0)
        // If the flag is missing from the arguments, it counts as false.
        containerView.setWarningViewColorMode(arguments?.getBoolean("is_dark_background") == true)
        containerView.setWarningClickListener(this::onWarningClick)
    }

    private fun onWarningClick(v: View) {
        getWebView()?.reload()
        containerView.showLoadingIfHidden()
        // The 1500 ms delay is fixed and does not wait for the reload to finish loading.
        getWebView()?.postDelayed(this::finishReload, 1500)
    }

    private fun finishReload() {
        containerView.showContentState()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_party_h5

    companion object {
        fun newInstance(url: String?,
                        backgroundColor: ArrayList<String>?,
                        isDarkBackground: Boolean,
                        webViewPagerCanScrollCallback: InnerPagerWebView.PagerScrollListener?): HomePartyH5Fragment = HomePartyH5Fragment().apply {
            arguments = bundleOf("url" to url, "background_color" to backgroundColor, "is_dark_background" to isDarkBackground)
            setPagerCanScrollCallback2(webViewPagerCanScrollCallback)
        }
    }
}
