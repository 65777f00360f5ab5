/*
 * Runs the square billboard tab and reports which of its cards stayed on screen. A scroll listener
 * records the completely visible range when scrolling goes idle, and that range is reported when
 * the next drag starts or the page pauses, provided it stayed put at least a second. The ranking
 * card's area control opens an area picker, and a successful result refreshes the billboard
 * through the presenter. Load time is traced from onCreate to appendItems.
 */
package com.lorrenia.quasato.trend.subpage

import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.trend.adapter.TrendBillboardRankingAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.subpage.billboard.SelectAreaActivity
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import feed.TrendFeedType
import eltatra.FeedAdAdapter
import config.AppConfig
import perf.PerfEvent
import perf.PerfTracer

class TrendSquareFragment : TrendSubFragment() {
    private var firstVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0
    private var lastScrollTime: Long = 0

    /**
     * Each position lookup assumes the list uses a LinearLayoutManager, falling back to the base
     * class only when there is no list or layout manager.
     */
    override fun getFirstCompletelyVisiblePosition(): Int {
        mRecyclerView?.layoutManager?.run {
            return (this as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
        return super.getFirstCompletelyVisiblePosition()
    }

    override fun getFirstVisiblePosition(): Int {
        mRecyclerView?.layoutManager?.run {
            return (this as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        return super.getFirstVisiblePosition()
    }

    override fun getLastCompletelyVisiblePosition(): Int {
        mRecyclerView?.layoutManager?.run {
            return (this as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        }
        return super.getLastCompletelyVisiblePosition()
    }

    /**
     * Playback starts from the last visible position rather than the first.
     */
    override fun getStartPlayPosition(): Int {
        mRecyclerView?.layoutManager?.run {
            return (this as LinearLayoutManager).findLastVisibleItemPosition()
        }
        return super.getStartPlayPosition()
    }

    /**
     * Pause reports the held range with scrollChanged true, then resets both positions to -1,
     * which equals RecyclerView.NO_POSITION, so another report is skipped until scrolling next
     * goes idle.
     */
    override fun onPauseFragment() {
        super.onPauseFragment()
        reportExposureRange(firstVisiblePosition, lastVisiblePosition, true)
        firstVisiblePosition = -1
        lastVisiblePosition = -1
    }

    /**
     * isTopAreaEnabled opens the area picker with request code 1000 and logs the click;
     * onActivityResult matches that code.
     */
    override fun getTweetPresenterListener(): TrendBillboardRankingAdapter.BillboardInteraction {
        return object : TrendBillboardRankingAdapter.BillboardInteraction {
            override fun isTopAreaEnabled(): Boolean {
                startActivityForResult(Intent(context, SelectAreaActivity::class.java), 1000)
                AnalyticsTracker.instance().logClick("moment", "rank_card_change", AccountManager2.currentAccount().logSource(), null)
                return true
            }
        }
    }

    /**
     * Skipped within a second of lastScrollTime: after going idle at 0 ms, a drag at 600 ms
     * reports nothing while one at 1500 ms reports. Both ends must lie in the list; only "sm"
     * container posts with a tweet id count, and the LinkedHashSet drops repeats while keeping
     * screen order. Nothing is sent when no id qualifies.
     */
    private fun reportExposureRange(firstVisible: Int, lastVisible: Int, scrollChanged: Boolean) {
        if (System.currentTimeMillis() - lastScrollTime < 1000) return
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return
        val tweetIds = LinkedHashSet<String>()

        if (firstVisible <= mAdapter.items.lastIndex && lastVisible <= mAdapter.items.lastIndex) {
            mAdapter.items.subList(firstVisible, lastVisible + 1).forEach { (it as? TrendBaseTweetViewModel)?.let { model ->
                if (model.containerType == "sm")
                    model.tweetBean?.tweetId?.let { tweetIds.add(it) }
            } }
        }
        if (tweetIds.isNotEmpty()) {
            (presenter as? TrendBillboardPage)?.reportDisplayedIds(tweetIds, scrollChanged)
        }
    }

    override fun getClassName(): String? {
       return super.getClassName()
    }

    /**
     * Page views are logged under the lowercased tab name that TrendSubFragment.getClassName
     * gives.
     */
    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        if (visible) {
            AnalyticsTracker.instance().logPageView(
                getClassName(),
                "visit",
                null,
                null,
                null
            )
        }
    }

    override fun showEmptyView() {
        mContentContainer.apply {
            setEmptyViewMsg(ResourceUtils.getString(R.string.trend_no_content_tips))
            showEmptyState()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            (presenter as? TrendBillboardPage)?.refreshBillboard()
        }
    }

    companion object {
        /**
         * The base download URL is prefixed onto url and set on the tab; with no tab, url is
         * dropped.
         */
        fun newInstance(tabCategory: TrendTabCategory?, url: String?): TrendSquareFragment {
            return TrendSquareFragment().apply {
                val args = Bundle()
                tabCategory?.run {
                    this.url = AppConfig.DownloadConfig.getBaseUrl() + url
                }
                args.putParcelable("trend_tabs", tabCategory)
                arguments = args
            }
        }
    }

    /**
     * TrendBillboardPage with true, keyed to the discover page's feed type.
     */
    override fun createPresenter(): TrendBillboardPage {
        return TrendBillboardPage(true).apply {
            viewModelHolder.setPageKey(TrendFeedType.DISCOVER_PAGE.key)
        }
    }

    override fun isAutoRefresh(): Boolean = TrendBaseFragment.isAutoRefreshEnabled()

    override fun getTabName(): String {
        return "square"
    }

    override fun getPageTag(): String {
        return "trend_square"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ended in appendItems, which calls end on every append.
        PerfTracer.start(PerfEvent.TREND_SQUARE_FRAG_LOAD_TIME)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden here, while the nearby page shows the same line.
        view.findViewById<View>(R.id.top_line).visibility = View.GONE
        mAdapter.addComponent(FeedAdAdapter())
        mAdapter.addComponent(TrendBillboardRankingAdapter(getTweetPresenterListener()))
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The drag branch passes scrollChanged true only when the held range starts at
                // position 0.
                when(newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        lastScrollTime = System.currentTimeMillis()
                        firstVisiblePosition = getFirstCompletelyVisiblePosition()
                        lastVisiblePosition = getLastCompletelyVisiblePosition()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        reportExposureRange(
                            firstVisiblePosition,
                            lastVisiblePosition,
                            firstVisiblePosition == 0
                        )
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // lastScrollTime is 0 only before the first idle or seed, so the first scroll
                // callback seeds the range and starts the one-second window, letting a drag before
                // any idle still report.
                if (lastScrollTime == 0L) {
                    lastScrollTime = System.currentTimeMillis()
                    firstVisiblePosition = getFirstCompletelyVisiblePosition()
                    lastVisiblePosition = getLastCompletelyVisiblePosition()
                }
            }
        })
    }
    override fun appendItems(models: List<Any>, clear: Boolean) {
        super.appendItems(models, clear)
        PerfTracer.end(PerfEvent.TREND_SQUARE_FRAG_LOAD_TIME)
    }
}
