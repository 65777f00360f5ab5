/*
 * Shows a list of moments with a post-count header row at its head. The count starts from the
 * presenter's postNum and drops by one on each recording deleted event. A CountListener set
 * through setListener hears the last visible position whenever scrolling stops. It also gets the
 * item count once the list has scrolled to its no-more footer. Errors show the same empty view as
 * an empty list.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import eltatra.FeedAdAdapter
import feedpresenter.MomentListPresenter
import feedtype.TrendFeedType
import userevents.RecordingDeletedEvent as RecordingDeleteEvent
import rxbus.EventBus
import yl0.a_2

class TrendMomentFragment : TrendSubFragment() {
    private var listener: CountListener? = null
    /**
     * One shared header instance is put at the head of every non-empty batch; its totalCount is
     * updated in place.
     */
    private val headerCount: MomentsHeaderCountViewModel by lazy { MomentsHeaderCountViewModel(0) }

    /**
     * Empty until setPageTag is called.
     */
    private var pageTagValue: String = ""
    override fun getPageTag(): String = pageTagValue
    /**
     * The presenter must be a TrendListPresenter or this cast throws; appendItems and
     * onMomentDeleted make the same cast.
     */
    override fun getClassName(): String = (presenter as TrendListPresenter).getTabKey()

    override fun dismissDialog() {
        // The loading indicator stays on for 500 ms before it is hidden.
        mContentContainer.postDelayed({ mContentContainer.setLoadingVisible(false) }, 500)
    }

    override fun isPreloadEnabled(): Boolean = false

    override fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.user_profile_no_data_desc))
        mContentContainer.setEmptyVisible(true)
        mContentContainer.showEmptyState()
    }

    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        // The message, reload text and content flag are ignored; every error shows the empty view.
        showEmptyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deleted recording events are delivered on the a_2.a() scheduler and handled by
        // onMomentDeleted.
        addDisposable(
                EventBus.getInstance()
                        .toObservable(RecordingDeleteEvent::class.java)
                        .observeOn(a_2.a())
                        .subscribe { onMomentDeleted(it) })

        mAdapter.register(FeedAdAdapter())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_moment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position and count are reported only once scrolling has settled, not on each
                    // scroll step.
                    reportScrollPosition()
                }
            }
        })
    }


    override fun createPresenter(): TrendBasePresenter {
        return MomentListPresenter(true).apply {
            // The presenter uses the personal page key of TrendFeedType.
            viewModelHolder.setPageKey(TrendFeedType.PERSONAL_PAGE.key)
        }
    }

    override fun appendItems(models: List<Any>, init: Boolean) {
        // Empty batches are passed on without the header.
        if (models.isEmpty()) {
            super.appendItems(models, init)
        } else {
            // A null postNum gives a count of 0.
            headerCount.totalCount = (presenter as TrendListPresenter).postNum ?: 0
            (models as ArrayList<Any>).add(0, headerCount)
            super.appendItems(models, init)
        }
    }

    fun setPageTag(pageTag: String) {
        this.pageTagValue = pageTag
    }

    private fun reportScrollPosition() {
        val position = findLastVisiblePosition()
        listener?.onPositionChanged(position)
        // The list is scrolled to its end when the last item is the no-more footer
        if (position >= 0 && position == mAdapter.data.size - 1) {
            if (mAdapter.data?.getOrNull(mAdapter.data.lastIndex) is NoMoreAdapter.NoMoreModel) {
                // The reported value is the adapter's itemCount, not the header's totalCount.
                listener?.onCountChanged(mAdapter.itemCount)
            }
        }
    }

    fun setListener(listener: CountListener?) {
        this.listener = listener
    }

    private fun onMomentDeleted(it: RecordingDeleteEvent) {
        (presenter as TrendListPresenter).postNum = (presenter as TrendListPresenter).postNum?.minus(1)
        headerCount.totalCount = headerCount.totalCount - 1
        onRefreshComplete()
    }

    /**
     * onPositionChanged gets the last visible position on each scroll stop; onCountChanged gets
     * the adapter item count once the no-more footer is the last visible item.
     */
    interface CountListener {
        fun onPositionChanged(position: Int)

        fun onCountChanged(count: Int)
    }

    companion object {
        fun newInstance(tab: TrendTabCategory?): TrendMomentFragment {
            val fragment = TrendMomentFragment()
            val bundle = Bundle()
            // Unlike the follow tab, the tab's URL is stored as it is, with no change.
            bundle.putParcelable("trend_tabs", tab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
