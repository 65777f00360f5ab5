/*
 * Shows the Pro assistant message list in a base paged fragment, with pull-to-refresh turned off
 * and load-more set to reversed. Each batch arriving in onDataLoaded updates hasMore, which the
 * base page reads through isHasMore. After a later batch the code keeps the reader's place by
 * re-anchoring on the row just below the first visible one; after the first batch it jumps to the
 * last row. Tapping an item opens its deeplink.
 */
package com.lorrenia.quasato.message.activity.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.copyToList
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.message.activity.ui.component.ProHelperComponent
import com.lorrenia.quasato.message.activity.ui.component.ProHelperSmallImageComponent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import pagelist.ProHelperListView
import viewstate.ProHelperViewState
import router.DeepLinkRouter
import presenter.ProHelperPresenter

/**
 *ProHelperFragment
 *Pro助手页
 */
class ProHelperFragment : BasePageFragment<Any, Any, ProHelperViewState>(), ProHelperListView {

    /**
     * Holds the last hasMore from onDataLoaded and starts true until the first batch says
     * otherwise.
     */
    private var hasMore: Boolean = true // 是否还有更多消息

    companion object {
        fun newInstance(): ProHelperFragment {
            return ProHelperFragment()
        }
    }

    init {
        // Set during construction, before any view exists, so the reversed mode is in place from
        // the first load.
        getLoadMoreController().setReversed(true)
    }

    override fun createPresenter(): ProHelperPresenter {
        return ProHelperPresenter()
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        adapter.x(ProHelperComponent(itemClickListener))
        adapter.x(ProHelperSmallImageComponent(itemClickListener))
        return adapter
    }

    /**
     * Routes only while the fragment has a context, so a tap after detach does nothing.
     */
    private val itemClickListener = object : ProHelperComponent.ItemClickListener {
        override fun onItemClick(deeplink: String) {
            context?.let {
                DeepLinkRouter.open(it, deeplink)
            }
        }
    }

    override fun isPullRefreshEnabled(): Boolean {
        return false
    }

    /**
     * Reads the field, so the delayed check in onDataLoaded sees the newest batch, which may be
     * newer than the batch that scheduled the check.
     */
    override fun isHasMore(): Boolean {
        return hasMore
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        AnalyticsTracker2.logEvent("common_proassistant_page_show")
    }

    override fun onDataLoaded(items: List<Any>, hasMore: Boolean) {
        this.hasMore = hasMore
        // Read before the new list reaches the adapter, so it tells whether this is the first
        // batch.
        val hasOldItems = getAdapter().itemCount != 0
        getContentContainer().showContent()
        getRefreshLayout().isRefreshing = false
        val layoutManager = getRecyclerView().layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // The anchor is the item one below the first visible row, and the offset is the top of
        // child index 1. For example, if row 3 is the first visible row, the anchor is data[4].
        // With NO_POSITION (-1), getOrNull(0) takes the first item and the offset is 0.
        val itemAfterTop = getAdapter().data.getOrNull(position + 1)
        val offset = if (position == RecyclerView.NO_POSITION) {
            0
        } else {
            val topChild = getRecyclerView().getChildAt(1)
            topChild?.top ?: 0
        }
        getAdapter().q(items.copyToList())
        // The anchor is found again by identity in the new data. For example, if data[4] is now at
        // index 14, the list scrolls to 14 with the saved pixel offset.
        if (hasOldItems && itemAfterTop != null) {
            val scrollToPositionWithOffsetAction = scrollToPositionWithOffsetAction@{
                val layoutManager = getRecyclerView().layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(getAdapter().data.indexOf(itemAfterTop), offset)
            }
            // The scroll runs once now and again on a posted run, so it is applied both before and
            // after the next layout pass.
            scrollToPositionWithOffsetAction()
            getRecyclerView().post { scrollToPositionWithOffsetAction() }
        } else {
            scrollToLastIfEmpty(hasOldItems)
        }
        // About 100 ms later, and only if more is still expected, the controller gets this call's
        // hasMore parameter rather than the field, and the same scroll restore or jump runs again.
        getRecyclerView().postDelayed({
            if (isHasMore()) {
                getLoadMoreController().setHasMore(hasMore)

                if (hasOldItems && itemAfterTop != null) {
                    val layoutManager = getRecyclerView().layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(getAdapter().data.indexOf(itemAfterTop), offset)
                    getRecyclerView().post {
                        val layoutManager = getRecyclerView().layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(getAdapter().data.indexOf(itemAfterTop), offset)
                    }
                } else {
                    scrollToLastIfEmpty(hasOldItems)
                }
            }

        }, 100)
    }

    /**
     * 如果空的滑到底
     */
    private fun scrollToLastIfEmpty(hasOldItems: Boolean) {
        if (hasOldItems) return
        // For example, 20 items give 19; an empty adapter gives -1 and nothing scrolls.
        val lastPosition = getAdapter().itemCount - 1
        if (lastPosition <= -1) return
        val action = { ->
            getRecyclerView().scrollToPosition(lastPosition)
            getRecyclerView().smoothScrollToPosition(lastPosition)
        }
        // A height of 0 means the list has not been laid out yet, so the jump waits for a posted
        // run. The instant scroll places the list first, then the smooth scroll follows.
        if (getRecyclerView().height == 0) {
            getRecyclerView().post { action() }
        } else {
            action()
        }
    }

}
