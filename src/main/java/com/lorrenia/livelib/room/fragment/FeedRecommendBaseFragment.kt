/*
 * An abstract fragment that shows a paged list of live rooms from a LiveListViewModel in a
 * RecyclerView, with pull-to-refresh and a load-more footer. onCreate asks the view model for the
 * first page before any view exists. onViewCreated then builds the list and observes pageState,
 * whose (code, payload) pairs choose which container state or footer call to make. Clicks route to
 * a deep link, a profile or a live room, and then log click parameters. Subclasses supply the
 * tracking names and the category id, and may replace the view model.
 */
package com.lorrenia.livelib.room.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R
import com.lorrenia.livelib.bean.LiveFeedRecommendTabInfo
import com.lorrenia.livelib.room.PkStatsTracker
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.live.model.LiveModel
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import viewmodel.ViewModelFactories
import databinding.FeedRecommendBinding
import live.list.LiveListViewModel
import live.ui2.LiveItemDelegate
import app.deeplink.DeeplinkRouter
import config.AppConfig
import logger.LogRecorder
import refresh.RefreshStateHelper
import livelauncher.LiveOpenHelper
import router.LiveRouter
import java.util.HashMap

abstract class FeedRecommendBaseFragment : BaseFragment(), RefreshStateHelper.StateListener,
    LiveItemDelegate.LiveItemListener {

    /**
     * One adapter for the fragment's lifetime: showData replaces its items, and onLiveClick looks
     * up the clicked model's position in them.
     */
    private val adapter = LegoAdapter()
    /**
     * Drives the load-more footer; when it reports a scroll to the end through onLoadMore, the
     * next page is requested.
     */
    private val presenter = RefreshStateHelper()
    /**
     * Null until onCreateView; every use goes through safe calls, so a state update with no view
     * does nothing.
     */
    private var binding: FeedRecommendBinding? = null
    /**
     * Read from the arguments that the subclasses' newInstance store under "params_data"; null if
     * the fragment has no arguments.
     */
    protected val tabInfo: LiveFeedRecommendTabInfo? by lazy {
        arguments?.getParcelable("params_data")
    }
    /**
     * Created on first access, which is reloadData in onCreate, when arguments are already set;
     * the category is the category id as text, e.g. 4 becomes "4".
     */
    private val viewModel: LiveListViewModel by lazy {
        createViewModel().apply {
            category = getCategoryId().toString()
        }
    }

    abstract fun getSourceName(): String

    abstract fun getPageName(): String

    abstract fun getTrackType(): String

    abstract fun getCategoryId(): Int

    abstract fun getShowEventName(): String

    /**
     * Scoped to this fragment, so repeated gets return the same view model instance.
     */
    open fun createViewModel(): LiveListViewModel {
        return ViewModelProvider(this, ViewModelFactories.getInstance()).get(LiveListViewModel::class.java)
    }

    /**
     * Hook that runs in onCreate after the first load has been requested.
     */
    open fun initExtra() {}

    open fun initViews() {
        setupEmptyView()
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            minimumHeight = DensityUtils.dpToPx(320.0f)
            setBackgroundColor(ResourceUtils.getColor(R.color.f0))
            itemAnimator = DefaultItemAnimator()
        }
        adapter.apply {
            O(true)
            M(true)
            F(true)
            B(LiveItemDelegate(this@FeedRecommendBaseFragment))
        }
        // The listener is set and the adapter attached before the presenter takes the
        // RecyclerView.
        presenter.setStateListener(this)
        binding?.recyclerView?.adapter = adapter
        presenter.attachRecyclerView(binding?.recyclerView)
        binding?.swipeRefresh?.run {
            setColorSchemeColors(ResourceUtils.getColor(R.color.s))
            // A pull reloads from the first page and disables the swipe until stopRefresh
            // re-enables it on state 0, 2 or 4, so a second pull can't start while a request runs.
            setOnRefreshListener {
                reloadData()
                isEnabled = false
                isRefreshing = true
            }
        }
    }

    open fun observeData() {
        // first: page state code, second: its payload
        viewModel.pageState.observe(viewLifecycleOwner) {
            // Code 0 carries the page list. For example, (0, list) resets the footer, shows the
            // list and stops the refresh. A (0, payload) that is not a List skips showData but
            // still resets and stops.
            when (it.first) {
                0 -> {
                    presenter.resetLoading()
                    if (it.second is List<*>) {
                        showData(it.second as List<*>)
                    }
                    stopRefresh()
                }
                1 -> {
                    showContent()
                }
                2 -> {
                    presenter.resetLoading()
                    // A payload that is not a String gives a null message.
                    showError(it.second as? String)
                    stopRefresh()
                }
                3 -> {
                    showLoadingComplete()
                }
                4 -> {
                    presenter.resetLoading()
                    showNoData()
                    stopRefresh()
                }
                5 -> {
                    showNoMoreData()
                }
                // Code 6 only marks the footer as having no more items; the payload is not used.
                6 -> {
                    loadMore(it.second as? String)
                }
            }
        }
    }

    private fun setupEmptyView() {
        binding?.contentContainer?.apply {
            setEmptyViewMsg(ResourceUtils.getString(OnlineR.string.A1))
            // Tapping the warning view retries from the first page.
            setWarningClickListener {
                reloadData()
            }
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyDrawable(R.drawable.K)
        }
    }


    private fun showContent() {
        binding?.contentContainer?.showLoadingIfHidden()
    }

    private fun reloadData() {
        viewModel.loadData()
    }

    /**
     * The presenter's refresh callback does nothing; pull-to-refresh is handled by the swipe
     * listener in initViews.
     */
    override fun onRefresh() {
    }

    /**
     * loadData(false) asks for the next page, while reloadData calls loadData() with its default
     * argument.
     */
    override fun onLoadMore() {
        viewModel.loadData(false)
    }

    private fun stopRefresh() {
        binding?.swipeRefresh?.apply {
            isEnabled = true
            isRefreshing = false
        }
    }

    /**
     * Switches the container to content, replaces all adapter items, then shows or hides the
     * footer from hasNextPage.
     */
    open fun showData(data: List<*>) {
        binding?.contentContainer?.showContentState()
        @Suppress("UNCHECKED_CAST")
        adapter.submitItems(data as List<Any>)
        refreshLoadMoreState()
    }

    open fun showError(msg: String?) {
        binding?.contentContainer?.showWarningMessage(msg)
    }

    open fun showNoData() {
        binding?.contentContainer?.showEmptyState()
    }

    private fun showLoadingComplete() {
        presenter.onLoadMore()
    }

    private fun loadMore(msg: String?) {
        presenter.showNoMore()
    }

    /**
     * Resets the footer's loading state and hides it.
     */
    open fun showNoMoreData() {
        presenter.resetLoading()
        presenter.setLoadingVisible(false)
    }

    fun refreshLoadMoreState() {
        presenter.setLoadingVisible(viewModel.hasNextPage)
    }

    /**
     * Loading starts before the view exists; results reach the UI only through the observer that
     * observeData attaches in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reloadData()
        initExtra()
        reportPageShow("page")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FeedRecommendBinding.inflate(LayoutInflater.from(context), container, false)
        // The blank View fallback only applies if the binding is null right after inflate.
        return binding?.root ?: View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
    }

    /**
     * A null model is ignored, and with no network only a toast is shown, with no navigation or
     * logging. The position comes from indexOf, which gives -1 if the model is not in the list and
     * null if there are no items, so the bean can receive "null" or "-1".
     */
    override fun onLiveClick(model: LiveModel?) {
        if (model == null) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showShortRes(R.string.L)
            return
        }
        val position = adapter.items?.indexOf(model)
        if (AppConfig.isLogEnabled()) {
            val data =
                "position=$position; LiveModel=${GsonUtils.toJson(model)}"
        }
        val bean = LogBypassBean(model.rInfo, getPageName(), position.toString())
        // A model with is_lakh 1 opens its deep link, a closed room opens its creator's profile
        // (with an empty uid if there is no creator), and any other model records an enter time
        // and opens the room.
        if (1 == model.is_lakh) {
            DeeplinkRouter.open(context, model.deep_link)
        } else {
            if (model.isCloseModel) {
                LiveRouter.openProfile(context, model.creator?.uid.orEmpty())
            } else {
                val sourceName = getSourceName()
                val pageName = getPageName()
                PkStatsTracker.markEnterTime(System.currentTimeMillis())
                LiveOpenHelper.openLiveRoom(context, model, pageName, sourceName, bean.rInfo)
            }
        }
        // The same position goes under both position_id and index.
        val trackParam = HashMap<String, Any?>()
        trackParam["live_id"] = model.live_id
        trackParam["is_lakh"] = model.is_lakh
        model.creator?.run {
            trackParam["broadcaster_id"] = this.getUid()
        }
        trackParam["position_id"] = position
        trackParam["category_id"] = getCategoryId()
        trackParam["room_id"] = model.live_id
        trackParam["room_index"] = model.index
        trackParam["tag"] = model.label
        trackParam["people"] = model.online_users
        trackParam["index"] = position
        trackParam["container_type"] = "live_room"
        // For closed rooms, the room owner id logged is the live id.
        if (model.isCloseModel) model.live_id.let {
            trackParam["room_owner_id"] = it
        }
        bean.addToMap(trackParam)
        val roomTrackParam = HashMap<String, Any?>()
        // Only the follow subclass returns category 4. There, a recommended room logs "recommend"
        // and any other room logs "followed"; other categories log "live", and closed rooms always
        // log "closed".
        roomTrackParam["type"] =
            if (model.isCloseModel) "closed" else if (getCategoryId() == 4) if (model.isRecommend) "recommend" else "followed" else "live"
        roomTrackParam["room_id"] = model.live_id
        roomTrackParam["room_index"] = model.index
        reportRoomShow("room", roomTrackParam)
    }

    /**
     * Logs a click, not a show, with the track type passed as both the first and third arguments.
     */
    private fun reportRoomShow(category: String, trackParam: HashMap<String, Any?>) {
        LogRecorder.getInstance()
            .logClick(getTrackType(), category, getTrackType(), trackParam)
    }

    /**
     * Logs the page show with no extra parameters, then sends the subclass's show event to
     * analytics.
     */
    private fun reportPageShow(category: String) {
        LogRecorder.getInstance()
            .logShow(getTrackType(), category, getTrackType(), null)
        AnalyticsTracker.trackPageShow(getShowEventName())
    }

}
