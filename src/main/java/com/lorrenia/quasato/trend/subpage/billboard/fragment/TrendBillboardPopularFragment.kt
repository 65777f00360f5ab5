/*
 * Builds the popular billboard subpage. It takes the same firstUrl argument and does the same
 * billboard_country rewrite as the sibling billboards, but it lays items out in a two-column
 * vertical staggered grid. The adapter holds an area-popular component, then a rule component with
 * the hot rule text. The area-popular component receives the class name, the item listener, a
 * lambda that reads emptyRule, and a true flag. The analytics hooks log the shared billboard
 * events with subtab trendingbillboard.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2 as UrlUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardAreaPopularComponent as BillboardHotAdapter
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardRuleComponent as BillboardRuleComponent

/**
 * 热门榜
 */
open class TrendBillboardPopularFragment : TrendBillboardBaseFragment() {

    companion object {
        fun newInstance(url: String): TrendBillboardPopularFragment = TrendBillboardPopularFragment().apply {
            arguments = Bundle().apply {
                putString("firstUrl", url)
            }
        }
    }

    override fun getPageSource(): String = "trend_country_top_trend"

    override fun getClassName(): String = "billboard_toptrending"

    override fun getRequestUrl(): String {
        // A missing argument becomes an empty string before the country parameter is replaced.
        val url = arguments?.getString("firstUrl").orEmpty()
        return UrlUtils.replaceParam(url, "billboard_country", getCountryCode())
    }

    /**
     * The default is empty. Because the component is given a lambda rather than the value, the
     * getter runs each time that lambda is invoked, so a subclass override is picked up then.
     */
    open val emptyRule: String
        get() = ""

    /**
     * Open so that a subclass can change the text passed to the rule component.
     */
    open val hotRuleText: String
        get() = ResourceUtils.getString(R.string.hot_rule)

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        adapter.addComponent(BillboardHotAdapter(className, "", getItemListener(), { emptyRule }, true))
        // Unlike the star and share billboards, no size argument is passed to the rule component
        // here.
        adapter.addComponent(BillboardRuleComponent(hotRuleText))
        return adapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two spans in vertical orientation, so items fill two columns and scroll top to bottom.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onGiftSent() {
        // 礼物打赏成功
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "trendingbillboard")
        AnalyticsTracker.logEvent("sing_giftpage_billboardgiftsend_click", builder)
    }

    override fun onPlaybackStarted() {
        // 点击开唱
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "trendingbillboard")
        AnalyticsTracker.logEvent("sing_singhomepage_billboardrecording_click", builder)
    }

    override fun showGiftDialog(item: TrendResponseItemModel) {
        super.showGiftDialog(item)
        // 点击礼物按钮
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "trendingbillboard")
        AnalyticsTracker.logEvent("sing_singhomepage_billboardgiftbtn_click", builder)
    }

    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)

        // The base class hears every visibility change, but the show event is logged only when the
        // page becomes visible.
        if (visible) {
            val builder = AnalyticsTracker.AnalyticsEventBuilder()
            builder.put("subtab", "trendingbillboard")
            AnalyticsTracker.logEvent("sing_singhomepage_billboardsubpage_show", builder)
        }
    }
}
