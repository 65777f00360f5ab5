/*
 * Base for the message-center tabs. It shows a pull-to-refresh list inside a ContentContainer that
 * switches between loading, content, warning and empty states. The presenter from createPresenter
 * drives it through the SystemMessageView callbacks. A first load starts from onResume, onVisible
 * or refresh only while the adapter is empty and isRequesting is false; showLoading clears that
 * flag. The next page is requested when the loading footer becomes the last visible row, either on
 * a downward scroll or after hideEmptyState's delayed check.
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import itembackground.ItemBackgroundConfig
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import logging.LogParams
import app.messagecenter.SystemMessagePresenter
import app.messagecenter.SystemMessageView
import app.message.action.MessageListAdapter
import messageutil.LinkRouter
import messageutil.MessageTypeUtils
import messaging.MessageSourcePresenter
import messaging.MessageSyncManager
import recycler.ScrollLoadListener
import recycler.StickyHeaderHelper
import rxutil.RxSchedulers
import java.util.concurrent.TimeUnit

abstract class MessageTabBaseFragment : MVPFragment<SystemMessagePresenter, SystemMessageView>(),
    SystemMessageView, LogParams {

    /**
     * All three views come from the layout inflated in onCreateView.
     */
    val mRefreshLayout: SwipeRefreshLayout by bindView(this, R.id.refresh_layout)
    val mRecyclerView: RecyclerView by bindView(this, R.id.recycler_view)
    val mContainer: ContentContainer by bindView(this, R.id.container)

    /** The list and its state container under the names the tabs read them by. */
    val recyclerView: RecyclerView get() = mRecyclerView
    val contentContainer: ContentContainer get() = mContainer

    /**
     * Built on first use, in onViewCreated, so the source and page names and
     * messageSourcePresenter are fixed at that moment.
     */
    val adapter by lazy {
        MessageListAdapter(messageSourcePresenter, presenter, getSourceName(), getCurrentPageName())
    }
    /**
     * The setter is renamed on the JVM so it does not clash with setPageSource below, which has
     * the same signature.
     */
    @set:JvmName("assignPageSource")
    var pageSource: String? = ""

    /**
     * This only has an effect before messageSourcePresenter is first created.
     */
    fun setPageSource(source: String?) {
        pageSource = source
    }

    /** The page and source the list logs under; a tab names its own. */
    open fun logSource(): String = sourceName

    open fun logPage(): String = getLogPageName()

    open fun getLogPageName(): String = pageName

    /** The page the list was opened from, as its factory stored it. */
    protected val mSource: String? get() = arguments?.getString("SOURCE")

    override fun getSourceName(): String? = logSource()

    override fun getPageName(): String = logPage()

    open fun getCurrentPageName(): String = logPage()

    /**
     * Set just before each loadData(false) call from onResume, onVisible and refresh, and cleared
     * only in showLoading. Pull-to-refresh and the warning retry button call the presenter without
     * checking it.
     */
    private var isRequesting = false

    abstract fun useLoadingPlaceholder(): Boolean

    /**
     * The default has rows with a 12 dp end margin; a tab can override this to use another style.
     */
    open fun createStateConfig(): ItemBackgroundConfig {
        return ItemBackgroundConfig(
            object : ItemBackgroundConfig.ItemBinderListener {
            },
            innerMarginEnd = 12.dp()
        )
    }

    private fun setupViews() {
        // Moves the spinner's start position 10 px (not dp) higher and keeps its end position.
        mRefreshLayout.setProgressViewOffset(
            false,
            mRefreshLayout.progressViewStartOffset - 10,
            mRefreshLayout.progressViewEndOffset
        )
        mRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        // A pull loads with true and flags the sync manager, but leaves isRequesting unchanged.
        mRefreshLayout.setOnRefreshListener {
            presenter.loadData(true)
            MessageSyncManager.getInstance().setPullRefresh(true)
        }
        // Only the following tab, when opened without a source, gets a 10 dp top inset.
        if (getSourceName() == null && "notification_following" == getCurrentPageName()) {
            mContainer.setPaddingRelative(0, ResourceUtils.dp2px(10), 0, 0)
        } else {
            mContainer.setPaddingRelative(0, ResourceUtils.dp2px(0), 0, 0)
        }

        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(ScrollLoadListener())
        val layoutManager = LinearLayoutManager(context)
        // Detached rows go back to the view pool when the list itself is detached.
        layoutManager.recycleChildrenOnDetach = true
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.itemAnimator = SlideItemAnimator()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only scrolling down can bring the loading footer into view.
                if (dy <= 0) {
                    return
                }
                // This runs on each downward scroll step while the footer stays last, so loadMore
                // can be asked for more than once in a row.
                loadMoreIfNeeded()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

        if (useLoadingPlaceholder()) mContainer.showLoadingIfHidden()
        else
            mContainer.showLoadingIfHidden()
    }

    // Requests the next page once the loading footer is the last visible item.
    private fun loadMoreIfNeeded() {
        if (this.isLoadMoreItemVisible()) {
            presenter.loadMore()
        }
    }

    /**
     * This decides whether the adapter shows the loading footer row, and that row is what lets
     * paging start.
     */
    override fun setRefreshEnabled(enable: Boolean) {
        adapter.setShowLoadMore(enable)
    }

    /**
     * For example, items [a, b, LoadingModel] with last visible position 2 gives true. A position
     * beyond the items gives null from getOrNull, and so false.
     */
    private fun isLoadMoreItemVisible(): Boolean {
        val lastPosition = findLastVisiblePosition()
        return if (lastPosition >= 0) {
            getOrNull(adapter.getItems(), lastPosition).let {
                it is LoadingAdapter.LoadingModel
            }
        } else {
            false
        }
    }

    private fun findLastVisiblePosition(): Int {
        val layoutManager = mRecyclerView.layoutManager
        // -1 means there is no usable position: the layout manager is missing or is not linear. An
        // empty list also gives -1.
        return if (layoutManager != null && layoutManager is LinearLayoutManager) {
            layoutManager.findLastVisibleItemPosition()
        } else -1
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row config is set before setupViews attaches the adapter to the list.
        adapter.setItemConfig(createStateConfig())
        setupViews()
        MessageTypeUtils.logPageCreate(getCurrentPageName())
    }

    override fun onResume() {
        super.onResume()
        // A tab can turn off loading on resume through shouldLoadOnResume; onVisible still loads.
        if (adapter.itemCount <= 0 && shouldLoadOnResume()) {
            if (!isRequesting) {
                isRequesting = true
                presenter.loadData(false)
            }
        }
    }

    override fun refresh() {
        // A refresh asked for while a load is pending is dropped, and the spinner is left as it
        // is.
        if (isRequesting) {
            return
        }
        mRefreshLayout.isRefreshing = true
        isRequesting = true
        presenter.loadData(false)

    }

    open fun showNetworkError() {
        mContainer.setWarningMessage(ResourceUtils.getString(R.string.network_error_tips))
        mContainer.setWarningButtonText(ResourceUtils.getString(R.string.RECONNECT))
        // The retry button reloads without checking or setting isRequesting.
        mContainer.setWarningClickListener { presenter.loadData(false) }
        mContainer.showWarningOnly()
        // Pull-to-refresh stays off until hideContent turns it back on.
        mRefreshLayout.isEnabled = false
    }

    fun showLoadingState() {
        mContainer.showLoadingIfHidden()
    }

    /**
     * The presenter calls this when a load ends: it stops the spinner and allows the next load.
     */
    override fun showLoading() {
        mRefreshLayout.isRefreshing = false
        isRequesting = false
    }

    override fun showMessages(result: List<Any>) {
        // An empty result keeps the rows already shown rather than clearing them.
        if (result.isNullOrEmpty()) return
        adapter.setItems(result)
        // The header update is posted to the list and runs 100 ms after the new items are set.
        mRecyclerView.postDelayed({ StickyHeaderHelper.update(mRecyclerView) }, 100L)
    }

    override fun appendMessage(model: Any) {
        adapter.addItem(model)
    }

    override fun setHasMore(hasMore: Boolean) {
        // true shows the no-network toast; false replaces the list with the network warning.
        if (hasMore) {
            ToastUtils.showShortRes(R.string.no_network_toast)
        } else {
            showNetworkError()
        }
    }

    protected open fun shouldLoadOnResume(): Boolean = true

    override fun showErrorMessage(isNetworkBroken: Boolean, errMsg: String?) {
        // A broken network only shows a toast and keeps the current content; any other error shows
        // the full warning with a retry button.
        if (isNetworkBroken) {
            ToastUtils.showShortRes(R.string.network_error_toast)
        } else {
            showNetworkError()
        }
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // A null source name is stored as an empty string.
        MessageTypeUtils.setSourceName(getSourceName().orEmpty())
        MessageTypeUtils.setCurrentPage(getCurrentPageName().orEmpty())
        // Loads for an empty list on every call, whether visible is true or false.
        if (adapter.itemCount <= 0) {
            if (!isRequesting) {
                isRequesting = true
                presenter.loadData(false)
            }
        }
    }

    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)
        // Null for the following tab, whose factory stores only "SOURCE".
        MessageTypeUtils.setPageType(arguments?.getString("page_type"))
    }

    override fun showContent() {
        // Stops a fling when the last row is on screen. For example, with 5 items and last visible
        // position 4 it stops; an empty list gives -1 on both sides and also stops.
        if (findLastVisiblePosition() == adapter.getItems().size - 1) {
            mRecyclerView.stopScroll()
        }
    }

    /**
     * Turns pull-to-refresh back on after a warning or empty state turned it off.
     */
    override fun hideContent() {
        mRefreshLayout.isEnabled = true
        mContainer.showContentState()
    }

    override fun hideEmptyState() {
        // The list may fill without any scroll, so the footer is checked again once this delayed
        // emission arrives.
        addDisposable(vl0.o_2.timer(300L, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers())
            .subscribe {
                loadMoreIfNeeded()
            })
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        // Only disabling has an effect; enabling does not leave the empty state.
        if (!enabled) {
            mContainer.showEmptyState()
        }
    }

    override fun showEmptyState() {
        mContainer.setWarningMessage(ResourceUtils.getString(R.string.content_family_message_empty_tip))
        mContainer.setWarningButtonText(ResourceUtils.getString(R.string.title_activity_find_friend))
        // The button opens the find-friends deep link, and only while the fragment has an
        // activity.
        mContainer.setWarningClickListener {
            activity?.let { activity ->
                DeeplinkRouter.route(activity, DeepLinks.findFriends())
            }
        }
        mContainer.showWarningOnly()
        mRefreshLayout.isEnabled = false
    }

    /**
     * The rows' actions on the host activity (an SMBaseActivity, or the moments page's
     * BaseActivity). pageSource is read only at that moment.
     */
    private val messageSourcePresenter: MessageSourcePresenter by lazy {
        // requireActivity throws if the fragment is not attached, so the adapter must first be
        // used while attached.
        MessageSourcePresenter(requireActivity(), pageSource)
    }

    override fun showToast(url: String?) {
        context?.let {
            if (url.isNullOrEmpty()) {
                // A null or empty url is ignored; this leaves only the let block.
                return@let
            }
            LinkRouter.open(it, url)
        }
    }
}
