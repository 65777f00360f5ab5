/*
 * Builds one billboard subpage on top of TrendBillboardBaseFragment. It reads a URL from its
 * arguments, replaces its billboard_country parameter with the current country code, and fills a
 * LegoAdapter with a rank component followed by a rule component. After the base view is created,
 * it clears the list padding and makes the cover 44dp square. Each bound rank item then loads the
 * author's avatar and name into that cover area. The gift, playback, gift-button and page-shown
 * hooks each log an analytics event tagged with subtab starbillboard.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardNewRichComponent as BillboardRankComponent
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2 as UrlUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import imageloader.ImageLoader
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardRuleComponent as BillboardRuleComponent

/**
 * Star榜
 */
open class TrendBillboardNewerFragment : TrendBillboardBaseFragment() {

    companion object {
        /**
         * The URL is stored under the firstUrl key, which is the key getRequestUrl reads back, so
         * the two must be changed together.
         */
        fun newInstance(url: String): TrendBillboardNewerFragment = TrendBillboardNewerFragment().apply {
            arguments = Bundle().apply {
                putString("firstUrl", url)
            }
        }
    }

    override fun getPageSource(): String = "trend_country_top_trend"

    override fun getClassName(): String = "billboard_toptrending"

    /**
     * Open so that a subclass can supply different text for the rule component that createAdapter
     * adds.
     */
    open val hotRule: String
        get() = ResourceUtils.getString(R.string.hot_rule)

    override fun getRequestUrl(): String {
        // A missing argument or missing key becomes an empty string, not null, before the country
        // parameter is replaced.
        val url = arguments?.getString("firstUrl").orEmpty()
        return UrlUtils.replaceParam(url, "billboard_country", getCountryCode())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRvList.setPadding(0, 0, 0, 0)
        // Converts 44dp to pixels once and uses that same value for both width and height.
        DensityUtils.dp2px(44).let { ivCover.setLayoutSize(it, it) }
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        // The order of addition sets the adapter's component order: the rank component first, then
        // the rule component with 14dp converted to pixels as its second argument.
        adapter.addComponent(BillboardRankComponent(className, "", getItemListener()))
        adapter.addComponent(BillboardRuleComponent(hotRule, DensityUtils.dp2px(14)))
        return adapter
    }

    override fun onGiftSent() {
        // 礼物打赏成功
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "starbillboard")
        AnalyticsTracker.logEvent("sing_giftpage_billboardgiftsend_click", builder)
    }

    override fun onPlaybackStarted() {
        // 点击开唱
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "starbillboard")
        AnalyticsTracker.logEvent("sing_singhomepage_billboardrecording_click", builder)
    }

    override fun showGiftDialog(item: TrendResponseItemModel) {
        super.showGiftDialog(item)
        // 点击礼物按钮
        val builder = AnalyticsTracker.AnalyticsEventBuilder()
        builder.put("subtab", "starbillboard")
        AnalyticsTracker.logEvent("sing_singhomepage_billboardgiftbtn_click", builder)
    }

    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)

        // The base class is told about both showing and hiding, but the show event is logged only
        // when visible is true.
        if (visible) {
            val builder = AnalyticsTracker.AnalyticsEventBuilder()
            builder.put("subtab", "starbillboard")
            AnalyticsTracker.logEvent("sing_singhomepage_billboardsubpage_show", builder)
        }
    }

    override fun bindRankItem(model: TrendResponseItemModel?) {
        super.bindRankItem(model)
        // A null model stops after the base binding, so the cover and title keep whatever they
        // showed before.
        model ?: return
        ImageLoader.with(ivCover).load(model.tweetBean.user?.avatar).into(ivCover)
        ivCover.setRoundAngle(DensityUtils.dp2px(52))
        tvRecordTitle.text = model.tweetBean.user?.name
        // Hides one rank-number view and shows the other for this billboard's style.
        trendHotTvNo.visibility = View.GONE
        trendHotTvNo1.visibility = View.VISIBLE
    }
}
