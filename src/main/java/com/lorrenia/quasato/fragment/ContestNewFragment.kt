/*
 * Shows one contest tab as a list and logs analytics impressions for the cards on screen. The tab
 * bean comes from the arguments set in newInstance: its tab key forms the event name used by both
 * the adapter's binder and the impression logs, and its callback is passed to the presenter.
 * Impressions are reported when the page is shown, when scrolling settles to idle, and one second
 * after new items are shown. Each report logs every visible position with a 1-based order, and
 * earlier reports are not tracked, so a card that stays visible is logged again on each trigger.
 */
package com.lorrenia.quasato.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.b_2
import com.lorrenia.quasato.discover.bean.ContestTabBean
import com.lorrenia.quasato.general.base.BasePageFragment
import contestcomponent.TrendBinder
import contestcontract.GuideHelper
import contestcontract.MatchGameViewModel
import contestpresenter.ContestNewPresenter
import java.util.Locale

/**
 * 比拼页
 *
 */
class ContestNewFragment : BasePageFragment<Any, MatchGameViewModel, GuideHelper>(),
    MatchGameViewModel {

    /**
     * Read on first access from the fragment arguments; it is null when arguments or the key are
     * missing, so newInstance must set them first.
     */
    private val tabBeanLazy = lazy { arguments?.getParcelable<ContestTabBean>(KEY_TAB_BEAN) }
    private val tabBean by tabBeanLazy

    /**
     * Exists as a method reference target for postDelayed in showItems.
     */
    private fun reportVisibleItemsDelayed() {
        reportVisibleItems()
    }

    /**
     * Returns (-1, -1) when the layout manager is not a LinearLayoutManager; its find methods also
     * return -1 when nothing is laid out.
     */
    private fun getVisibleItemRange(): Pair<Int, Int> {
        var start = -1
        var end = -1
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            start = layoutManager.findFirstVisibleItemPosition()
            end = layoutManager.findLastVisibleItemPosition()
        }
        return Pair(start, end)
    }

    /**
     * With tab key "Hot" this gives "event_hot"; a null bean gives "event_null". Locale.ROOT keeps
     * lowercasing independent of device locale.
     */
    private fun getEventName(): String = "event_${tabBean?.getTabKey()}".toLowerCase(Locale.ROOT)

    fun reportVisibleItems() {
        val visibleItemRange = getVisibleItemRange()
        val start = visibleItemRange.first
        val end = visibleItemRange.second
        // Either -1 means no usable range, so nothing is logged.
        if (start == -1 || end == -1) return
        if (start > end) return
        // Positions are 0-based and the order is 1-based: a range of 2..4 logs orders 3, 4 and 5.
        for (index in start..end) {
            AnalyticsTracker.getInstance().logShow(getEventName(), "event_card", null, mapOf("order" to index + 1))
        }
    }

    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)
        // The page-level event needs a non-empty tab key, but the card report below runs either
        // way.
        if (!tabBean?.getTabKey().isNullOrEmpty()) {
            AnalyticsTracker.getInstance().logShow(getEventName(), null, null, null)
        }
        reportVisibleItems()
    }

    override fun showItems(items: List<Any>) {
        super.showItems(items)
        // The one-second delay lets the list lay out the new items so the visible range includes
        // them.
        recyclerView.postDelayed(this::reportVisibleItemsDelayed, 1000)
    }

    override fun createAdapter(): b_2 {
        // The binder gets the same event name as the impression logs, so it needs tabBean and thus
        // the arguments.
        return b_2().apply { B(TrendBinder(requireContext(), null, getEventName())) }
    }

    override fun createPresenter(): ContestNewPresenter {
        // Falls back to an empty callback when there is no tab bean.
        return ContestNewPresenter(tabBean?.getTabCallback() ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting only on idle avoids logging on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems()
                }
            }
        })
    }

    companion object {
        private const val KEY_TAB_BEAN = "key_tab_bean"

        /**
         * The only shown way to supply the tab bean that the lazy property reads.
         */
        fun newInstance(tabBean: ContestTabBean): ContestNewFragment {
            return ContestNewFragment().apply {
                arguments = Bundle().apply { putParcelable(KEY_TAB_BEAN, tabBean) }
            }
        }
    }
}
