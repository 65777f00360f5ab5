/*
 * Shows the activity billboard page as a two-column grid fed by a popular-area component, a rule
 * text and a spacer. Ranked items share rows, while status, spacer and footer rows span both
 * columns. The request URL comes from the firstUrl argument that newInstance stores, with the
 * country code put in. TrendItemEvents from RxBus are bound on the main thread. Page shows,
 * recording plays and gift actions are tracked under the activitybillboard subtab.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import mironix.BillboardFooterModel
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardAreaPopularComponent as BillboardHotAdapter
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendBillboardRuleComponent as BillboardRuleModel
import mironix.BillboardSpacerAdapter
import rankevent.TrendItemEvent
import schedulers.RxSchedulers
import session.UserManager

class TrendBillboardEventFragment : TrendBillboardBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events may be posted from any thread, so observeOn moves bindRankItem onto the main
        // thread. The subscription is handed to addDisposable rather than kept in a field.
        addDisposable(RxBus.getInstance().toObservable(TrendItemEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe({ this.onItemEvent(it) }))
    }

    private val btnSelect: TextView by bindView(R.id.btn_select)

    override fun onPageShown(shown: Boolean) {
        super.onPageShown(shown)
        if (shown) {
            // Only the change to shown is tracked; hiding the page sends nothing.
            AnalyticsTracker.track("sing_singhomepage_billboardsubpage_show", AnalyticsTracker.AnalyticsEventBuilder().apply { put("subtab", "activitybillboard") })
        }
    }

    override fun getClassName(): String = "billboard_risingstars"

    override fun getPageSource(): String = "trend_country_rising_stars"

    /**
     * A missing firstUrl argument becomes an empty string before StringUtils2.replaceParam is
     * called with billboard_country and getCountryCode(). A fragment not built by newInstance
     * therefore still passes a string, never null.
     */
    override fun getRequestUrl(): String {
        val url = arguments?.getString("firstUrl").orEmpty()
        return StringUtils2.replaceParam(url, "billboard_country", getCountryCode())
    }

    /**
     * Logged-out users see only the base empty state. Logged-in users also get rlNoRecordOnRank
     * and a select button that opens SelectMyRecordFragment.
     */
    override fun showEmptyState() {
        super.showEmptyState()
        if (!UserManager.isLogin()) {
            return
        }
        rlNoRecordOnRank.visibility = View.VISIBLE
        btnSelect.setOnClickListener(this::onSelectClick)
    }

    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            // Components are passed to B in this order: the popular-area list, the rule text from
            // R.string.rising_rule, and then the spacer, whose model createLayoutManager stretches
            // across both columns.
            B(BillboardHotAdapter(getClassName(), "", getItemListener(), { getRankCountry() }, true, -1))
            B(BillboardRuleModel(ResourceUtils.getString(R.string.rising_rule)))
            B(BillboardSpacerAdapter())
        }
    }

    override fun onPlaybackStarted() {
        AnalyticsTracker.track("sing_singhomepage_billboardrecording_click", AnalyticsTracker.AnalyticsEventBuilder().apply { put("subtab", "activitybillboard") })
    }

    override fun onGiftSent() {
        AnalyticsTracker.track("sing_giftpage_billboardgiftsend_click", AnalyticsTracker.AnalyticsEventBuilder().apply { put("subtab", "activitybillboard") })
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // With two columns, a span of 2 fills a whole row and a span of 1 lets two ranked items
        // sit side by side.
        val layoutManager = GridLayoutManager(context, 2)
        // Header, state and footer rows take the full width; ranked items share a row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(playtime: Int): Int {
                // Position 2 always spans both columns whatever model is there; the type checks
                // below are never reached for it.
                if (playtime == 2) {
                    return 2
                }

                if (adapter.y()[playtime] is LoadingAdapter.LoadingModel) {
                    return 2
                }

                if (adapter.y()[playtime] is NoMoreAdapter.NoMoreModel) {
                    return 2
                }

                if (adapter.y()[playtime] is LoadMoreAdapter.LoadMoreModel) {
                    return 2
                }

                if (adapter.y()[playtime] is BillboardSpacerAdapter.Model) {
                    return 2
                }

                if (adapter.y()[playtime] is BillboardFooterModel) {
                    return 2
                }

                // Anything not matched above takes one column. For example, ranked items at
                // positions 3 and 4 share one row.
                return 1
            }
        }
        return layoutManager
    }

    override fun showGiftDialog(item: TrendResponseItemModel) {
        super.showGiftDialog(item)
        AnalyticsTracker.track("sing_singhomepage_billboardgiftbtn_click", AnalyticsTracker.AnalyticsEventBuilder().apply { put("subtab", "activitybillboard") })
    }

    private fun onItemEvent(it: TrendItemEvent) {
        bindRankItem(it.item)
    }

    private fun onSelectClick(v: View) {
        AnalyticsTracker.track("sing_singhomepage_activitybillboardchoosebtn_click")
        // While detached, activity is null and nothing happens. Otherwise SelectMyRecordFragment
        // is added over the activity's content view. commitAllowingStateLoss lets the commit go
        // through even after the activity state was saved.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            add(android.R.id.content, SelectMyRecordFragment())
            commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Stores url under firstUrl, the key that getRequestUrl reads back.
         */
        fun newInstance(url: String): TrendBillboardEventFragment {
            return TrendBillboardEventFragment().apply {
                arguments = Bundle().apply {
                    putString("firstUrl", url)
                }
            }
        }
    }

    fun getRankCountry(): String {
        return ""
    }
}
