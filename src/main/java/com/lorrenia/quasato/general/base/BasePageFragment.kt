/*
 * Gives paged list screens one shared frame: a content container for loading, empty and warning
 * states, a swipe-refresh layout and a RecyclerView with a RefreshStateHelper footer.
 * Pull-to-refresh, load-more, a warning click and becoming visible all call requestData, which
 * reaches the presenter's loadData with a first-page flag. The presenter answers through the
 * PageView callbacks, which switch the container state, feed the adapter and stop the refresh and
 * loading indicators. Subclasses supply createAdapter and change behaviour through the open
 * is…Enabled flags, layoutId and itemSpacing.
 */
package com.lorrenia.quasato.general.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addDividerDecoration
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import refresh.RefreshStateHelper
import sticky.StickyHeaderHelper
import com.lorrenia.common.R as CommonR

abstract class BasePageFragment<DataModel, PageViewer : PageView, Presenter : PagePresenter<DataModel, PageViewer>> :
    MVPFragment<Presenter, PageViewer>(), PageView {

    protected val mContentContainer: ContentContainer by bindView(R.id.content_container)
    /** The content container and the presenter under the names the music lists use. */
    protected val contentContainer: ContentContainer @JvmName("contentContainerView") get() = mContentContainer
    /** The container under the name the family recommendation's list and the helper pages use. */
    fun getContentContainer(): ContentContainer = mContentContainer
    /**
     * presenter comes from MVPFragment; this exposes it under the subclass's Presenter type.
     */
    val basePresenter: Presenter get() = presenter
    /** The list's adapter under the name the friend search pages use (presenter(): MVPFragment's). */
    fun pageAdapter(): LegoAdapter = adapter
    /** The list and its adapter under the names the profile's community posts list uses. */
    fun getRecyclerView(): RecyclerView = mRvList
    fun getLegoAdapter(): LegoAdapter = adapter
    protected val mRvList: RecyclerView by bindView(R.id.rv_list)
    protected val mLytRefresh: SwipeRefreshLayout by bindView(R.id.lyt_refresh)
    /**
     * Built on first access by the subclass's createAdapter; initPageViews touches it when it sets
     * the RecyclerView adapter.
     */
    protected val adapter by lazy { createAdapter() }
    protected val loadMoreHelper: RefreshStateHelper by lazy { RefreshStateHelper() }

    /**
     * When non-null, a divider decoration of this spacing is added to the list.
     */
    protected open val itemSpacing: Int? = null

    /**
     * A replacement layout must still hold views with the content_container, rv_list and
     * lyt_refresh ids, because the bound properties look them up by those ids.
     */
    open val layoutId: Int
        get() = R.layout.fragment_base_page

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPageViews()
    }

    abstract fun createAdapter(): LegoAdapter

    /**
     * The adapter is notified as a whole so the footer redraws with the new message.
     */
    open fun setEmptyText(emptyText: String?) {
        loadMoreHelper.setMessage(emptyText)
        adapter.notifyDataSetChanged()
    }

    open fun onRefresh() {
        requestData(true)
    }

    /**
     * Posting to the refresh layout defers the spinner, scroll and first-page request until the
     * view's queue runs them, so it can be called before layout finishes.
     */
    fun refreshAndScroll() {
        mLytRefresh.post {
            // 手动刷新
            mLytRefresh.isRefreshing = true
            mRvList.scrollToPosition(0)
            // 手动请求刷新
            requestData(true)
        }
    }

    /**
     * The single entry for all reloads, kept apart from loadData so subclasses can intercept
     * requests without changing how the presenter is asked.
     */
    open fun requestData(firstPage: Boolean) {
        loadData(firstPage)
    }

    /** Asks the presenter for the first or the next page; a page that asks with more (a search key) says so here. */
    protected open fun loadData(firstPage: Boolean) {
        presenter.loadData(firstPage)
    }

    /**
     * Runs once per view creation from onViewCreated. The layout manager, animator and decoration
     * are set before the adapter is attached.
     */
    private fun initPageViews() {
        mRvList.layoutManager = createLayoutManager()
        mRvList.itemAnimator = SlideItemAnimator()
        itemSpacing?.let { space ->
            mRvList.addDividerDecoration(mRvList.context, space)
        }
        mRvList.adapter = adapter
        // With warnings on, the container keeps its initial state and only gets a retry click that
        // reloads the first page. With warnings off, content is shown at once.
        if (isWarningEnabled()) {
            mContentContainer.post {
                mContentContainer.setWarningClickListener { requestData(true) }
            }
        } else {
            mContentContainer.showContentState()
        }
        mLytRefresh.setColorSchemeColors(ResourceUtils.getColor(CommonR.color.refresh_scheme))
        loadMoreHelper.attachRecyclerView(mRvList)
        // Swipe is disabled entirely when refresh is off, and only then is the refresh layout left
        // unattached from the helper.
        mLytRefresh.isEnabled = isRefreshEnabled()
        if (isRefreshEnabled()) {
            loadMoreHelper.attachRefreshLayout(mLytRefresh)
        }
        if (!isLoadMoreEnabled()) {
            loadMoreHelper.setLoadMoreEnabled(false)
        }
        // A helper refresh goes through the overridable onRefresh, while load-more calls
        // requestData(false) directly.
        loadMoreHelper.setStateListener(object : RefreshStateHelper.StateListener {
            override fun onRefresh() {
                this@BasePageFragment.onRefresh()
            }

            override fun onLoadMore() {
                requestData(false)
            }
        })
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context)
    }

    /**
     * With reload enabled, every time the page becomes visible it reloads from the first page.
     */
    override fun onVisible(visible: Boolean) {
        if (visible && isReloadEnabled()) {
            requestData(true)
        }
    }

    protected open fun isWarningEnabled(): Boolean = true
    protected open fun isLoadingEnabled(): Boolean = true
    protected open fun isRefreshEnabled(): Boolean = true
    protected open fun isLoadMoreEnabled(): Boolean = true
    protected open fun isReloadEnabled(): Boolean = true
    /** The friend search pages' flags for a list header, a search box and an empty view: this base has none of its own. */
    protected open fun isHeaderEnabled(): Boolean = false
    protected open fun isSearchEnabled(): Boolean = false
    /**
     * Defaults to the warning flag so pages without warnings also get no empty view.
     */
    protected open fun isEmptyViewEnabled(): Boolean = isWarningEnabled()

    /**
     * items is the presenter's whole accumulated list, not just the new page. The load-more footer
     * follows hasMore only when load-more is on.
     */
    override fun showData(items: List<Any>, hasMore: Boolean) {
        mContentContainer.showContentState()
        mLytRefresh.isRefreshing = false
        adapter.u(items)
        if (isLoadMoreEnabled()) {
            loadMoreHelper.setLoadingVisible(hasMore)
        }
        // Only the page with that title refreshes its sticky headers, 300 ms after the data is
        // set.
        if (pageTitle == "squarefamilyfeedrecommend") {
            mRvList.postDelayed({ StickyHeaderHelper.update(mRvList) }, 300)
        }
    }

    /**
     * The network-error warning only replaces the content when the presenter holds no data; with
     * data present this does nothing.
     */
    override fun showNetworkError() {
        if (presenter.isDataEmpty()) {
            mContentContainer.showWarningWithIcon(ResourceUtils.getString(CommonR.string.network_error))
        }
    }

    /**
     * The error text is ignored; the footer switches to its no-more state.
     */
    override fun onLoadMoreError(error: String) {
        loadMoreHelper.showNoMore()
    }

    /**
     * Empty hook that the presenter calls with each non-empty new page.
     */
    override fun onNewItems(items: List<Any>) {

    }

    override fun showError(error: String) {
        if (presenter.isDataEmpty()) {
            mContentContainer.showWarningMessage(error)
        }
    }

    override fun showLoading() {
        if (isLoadingEnabled()) {
            mContentContainer.showLoadingIfHidden()
        }
    }

    /**
     * show empty state
     */
    override fun showEmpty() {
        if (isWarningEnabled()) {
            mContentContainer.showEmptyState()
        }
    }

    /**
     * Called after each load, successful or not, so the swipe spinner and the helper's loading
     * flag are always reset.
     */
    override fun onLoadFinish() {
        mLytRefresh.isRefreshing = false
        loadMoreHelper.resetLoading()
    }

    override fun onItemChanged(item: Any) {
        adapter.A(item)
    }
}
