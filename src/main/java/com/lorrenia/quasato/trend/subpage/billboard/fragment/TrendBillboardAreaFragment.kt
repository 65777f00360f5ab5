/*
 * Regional billboard page built on the shared billboard fragment. It adds the user's province code
 * to the request URL and fills a two-column grid. The grid starts with a popular-recordings
 * component and then a rule header, and the header and loading or footer rows span the full width.
 * Playback, gift and page-show events are logged with subtab set to regionbillboard.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel
import mironix.BillboardFooterModel as BillboardFooterAdapter
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardAreaPopularComponent as BillboardHotAdapter
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardRuleComponent as RuleHeaderAdapter
import app.session.UserPrefs

/**
 * 地域熱曲Fragment
 */
open class TrendBillboardAreaFragment : TrendBillboardBaseFragment() {
    /**
     * Appends with "&", so the base URL must already carry a query. For example, "…?type=2" with
     * code 44 becomes "…?type=2&province_code=44".
     */
    override fun getRequestUrl(): String {
        return super.getRequestUrl() + "&province_code=" + UserPrefs.instance.provinceCode2
    }

    /**
     * Passed as a function reference, so the component can read the current rank country each time
     * it needs it instead of a fixed value.
     */
    private fun getRankCountry(): String {
        return TrendTabModel.getRankCountry()
    }

    /**
     * Component order sets item order: popular entries come first, then the rule header.
     */
    override fun createAdapter(): LegoAdapter {
        var adapter = LegoAdapter()
        // getClassName() below supplies the identifier given to this component.
        adapter.addComponent(BillboardHotAdapter(getClassName(),
                "",
                getItemListener(),
                ::getRankCountry,
                false))
        adapter.addComponent(RuleHeaderAdapter(getAreaRuleText()))
        return adapter
    }

    private fun getAreaRuleText(): String {
        return ResourceUtils.getString(R.string.area_rule)
    }

    /**
     * All analytics here tag the same subtab so regional events can be told apart from other
     * billboard pages.
     */
    override fun onPlaybackStarted() {
        val analyticsEventBuilder = AnalyticsTracker.AnalyticsEventBuilder()
        analyticsEventBuilder.put("subtab", "regionbillboard")
        AnalyticsTracker.trackEvent("sing_singhomepage_billboardrecording_click", analyticsEventBuilder)
    }

    override fun onGiftSent() {
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "regionbillboard")
        AnalyticsTracker.trackEvent("sing_giftpage_billboardgiftsend_click", builder)
    }

    /**
     * super runs first, and the show event is logged only when the page becomes visible, not when
     * it is hidden.
     */
    override fun onPageShown(shown: Boolean) {
        super.onPageShown(shown)
        if (shown) {
            val builder = AnalyticsTracker.AnalyticsEventBuilder()
            builder.put("subtab", "regionbillboard")
            AnalyticsTracker.trackEvent("sing_singhomepage_billboardsubpage_show", builder)
        }
    }

    /**
     * Two columns: position 1 always takes the full row, checked before any type test. Loading,
     * no-more, load-more and footer rows also take the full row, and everything else takes one
     * cell. With a regular item at position 0, position 1 is its own row and positions 2 and 3
     * share the next row.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val rv = GridLayoutManager(context, 2)
        rv.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 1) {
                    return 2
                } else if (adapter.items[position] is LoadingAdapter.LoadingModel) {
                    return 2
                } else if (adapter.items[position] is NoMoreAdapter.NoMoreModel) {
                    return 2
                } else if (adapter.items[position] is LoadMoreAdapter.LoadMoreModel) {
                    return 2
                } else if (adapter.items[position] is BillboardFooterAdapter) {
                    return 2
                } else
                    return 1
            }
        }
        return rv
    }

    /**
     * The base dialog opens before the button click is logged.
     */
    override fun showGiftDialog(item: TrendResponseItemModel) {
        super.showGiftDialog(item)
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "regionbillboard")
        AnalyticsTracker.trackEvent("sing_singhomepage_billboardgiftbtn_click", builder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getPageSource(): String {
        return "trend_country_rank"
    }

    override fun getClassName(): String {
        return "billboard_regionviral"
    }

    companion object {
        /**
         * firstUrl is stored in the fragment's arguments under "firstUrl", which Android keeps
         * when it recreates the fragment.
         */
        fun createInstance(firstUrl: String): TrendBillboardAreaFragment {
            var instance = TrendBillboardAreaFragment()
            var bundle = Bundle()
            bundle.putString("firstUrl", firstUrl);
            instance.arguments = bundle
            return instance
        }
    }

}
