/*
 * Shows a paged list of popular topics and the loading, empty and error states around it, driven
 * by a TrendTopicPresenter. onCreate loads the layout, wires views and listeners, then asks the
 * presenter for the first page. The presenter reports back through showTopicList,
 * showNetworkError, showError and onFinish. The adapter's list holds topic models followed by a
 * status footer, and scrolling to the last row requests the next page while hasMore is true.
 * Tapping a topic opens its deeplink and records an analytics event.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.CommonErrorView
import com.lorrenia.common.view.EmptyView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CompatSwipeRefreshLayout
import app.deeplink.DeeplinkRouter
import notifier.NotifierRegistry
import analytics.AnalyticsTracker
import component.TrendTopicComponent as MatchGameViewModel

/**
 * Topic
 */
class TrendTopicPopularActivity : MVPActivity<TrendTopicPresenter, TrendTopicView>(), TrendTopicView,
    MatchGameViewModel.Listener {

    private val mToolbar: Toolbar by bindView(R.id.topic_title_toolbar)
    private val mTopicRefresh: CompatSwipeRefreshLayout by bindView(R.id.topic_refresh)
    private val mTopicRecycler: RecyclerView by bindView(R.id.topic_recycler)
    private val mTopicEmpty: EmptyView by bindView(R.id.topic_empty)
    private val mTopicError: CommonErrorView by bindView(R.id.topic_error)

    private val mAdapter = LegoAdapter()
    /**
     * The three footer models are created once and reused; loadMoreFooter's text is overwritten
     * for each error kind.
     */
    private val loadMoreItem by lazy {
        val text = ResourceUtils.getString(R.string.load_more)
        ActionAdapter.ActionModel(text)
    }

    private val noMoreDataItem by lazy {
        val text = ResourceUtils.getString(R.string.no_more_data)
        NoMoreAdapter.NoMoreModel(text)
    }

    private val loadMoreFooter by lazy {
        val text = ResourceUtils.getString(R.string.load_more)
        LoadMoreComponent.Model(text)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().bind(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come first because the bindView properties look up their views in
        // this layout.
        setContentView(R.layout.activity_trend_topic_popular)
        trackPageView()
        setupViews()
        setupListeners()
        presenter().loadData()
    }

    private fun trackPageView() {
        AnalyticsTracker.getInstance().trackPage("hot_topic", null, null, null)
    }

    override fun getPageName(): String? {
        return "hot_topic"
    }


    //移除底部footer
    private fun removeStatusFooter() {
        // Only the last item is checked and removed, and only when it is one of the three footer
        // types, so topic rows are not touched. An empty list is left as is because getOrNull
        // returns null.
        if (mAdapter.items.getOrNull(mAdapter.items.lastIndex) is ActionAdapter.ActionModel
            || mAdapter.items.getOrNull(mAdapter.items.lastIndex) is LoadMoreComponent.Model
            || mAdapter.items.getOrNull(mAdapter.items.lastIndex) is NoMoreAdapter.NoMoreModel
        ) {
            mAdapter.items.removeAt(mAdapter.items.lastIndex)
        }
    }

    //添加底部loading
    private fun appendLoadMore() {
        mAdapter.items.add(loadMoreItem)
        mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
    }

    //添加底部网络错误提示
    private fun appendNetworkErrorFooter() {
        // Error footers replace any existing footer, so an error shown after a load-more row does
        // not stack below it.
        removeStatusFooter()
        loadMoreFooter.text = ResourceUtils.getString(R.string.network_error)
        mAdapter.items.add(loadMoreFooter)
        mAdapter.notifyItemChanged(mAdapter.items.lastIndex)
    }

    //添加加载完毕
    private fun appendNoMoreData() {
        mAdapter.items.add(noMoreDataItem)
        mAdapter.notifyItemChanged(mAdapter.items.lastIndex)
    }

    //添加底部未知错误提示提示
    private fun appendUnknownErrorFooter() {
        removeStatusFooter()
        loadMoreFooter.text = ResourceUtils.getString(R.string.tip_unknown_error)
        mAdapter.items.add(loadMoreFooter)
        mAdapter.notifyItemChanged(mAdapter.items.lastIndex)
    }

    private fun showEmptyState() {
        mTopicRefresh.visibility = View.GONE
        mTopicError.visibility = View.GONE
        mTopicEmpty.visibility = View.VISIBLE
    }

    private fun showContent() {
        if (mTopicRefresh.visibility != View.VISIBLE) {
            mTopicRefresh.visibility = View.VISIBLE
        }
        mTopicError.visibility = View.GONE
        mTopicEmpty.visibility = View.GONE
    }

    private fun showErrorState(tip: String) {
        mTopicRefresh.visibility = View.GONE
        mTopicError.visibility = View.VISIBLE
        mTopicEmpty.visibility = View.GONE

        mTopicError.setTipContent(tip)
    }

    private fun setupViews() {
        // The status bar colour is set only on API 21 and above, where Window.statusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ResourceUtils.getColor(R.color.common_page_bg_f7)
        }
        mTopicRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        mAdapter.addComponent(MatchGameViewModel(false, this))
        mAdapter.addComponent(ActionAdapter())
        mAdapter.addComponent(LoadMoreComponent())
        mAdapter.addComponent(NoMoreAdapter())
        mTopicEmpty.setStyleEnabled(true)
    }

    private fun setupListeners() {
        mToolbar.setNavigationOnClickListener {
            finish()
        }
        mTopicError.setOnRefreshClickListener {
            presenter().loadData()
        }
        mTopicRefresh.apply {
            isEnabled = true
            isRefreshing = false
            setOnRefreshListener {
                presenter().loadData()
            }
        }

        mTopicRecycler.apply {
            layoutManager = LinearLayoutManager(this@TrendTopicPopularActivity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = mTopicRecycler?.layoutManager
                        if (layoutManager != null) {
                            val lastVisibleItemPosition =
                                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            // When scrolling stops with the last row visible, the next page is
                            // requested with append set. For example, with 10 topics plus a footer
                            // itemCount is 11, and seeing the footer at index 10 triggers
                            // loadData(true).
                            if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                                if (presenter().hasMore()) {
                                    presenter().loadData(true)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onContentChanged() {
        // onContentChanged runs after setContentView, so the adapter is attached once the layout
        // exists and before setupViews registers components.
        mTopicRecycler.adapter = mAdapter
    }

    override fun showTopicList(data: List<MatchGameViewModel.Model>) {
        // An empty page switches to the empty view even if earlier pages were shown; otherwise
        // items are submitted and a load-more or no-more footer is added depending on hasMore.
        if (data.isEmpty()) {
            showEmptyState()
        } else {
            showContent()
            mAdapter.submitItems(data)
            if (presenter().hasMore()) {
                appendLoadMore()
            } else {
                appendNoMoreData()
            }
        }
    }

    override fun onFinish() {
        // Only clears the pull-to-refresh spinner; the list and state views are left unchanged.
        mTopicRefresh.isRefreshing = false
    }

    override fun showNetworkError() {
        // An empty adapter means no page is shown, so the whole screen shows the error; otherwise
        // the error appears as a footer and the existing topics stay visible.
        if (mAdapter.itemCount == 0) {
            showErrorState(ResourceUtils.getString(R.string.network_error))
        } else {
            appendNetworkErrorFooter()
        }
    }

    override fun showError(code: Int, message: String?) {
        if (mAdapter.itemCount == 0) {
            // The server message is shown only on the full-page error; the footer variant always
            // uses the generic unknown-error text.
            if (message.isNullOrEmpty()) {
                showErrorState(ResourceUtils.getString(R.string.tip_unknown_error))
            } else {
                showErrorState(message)
            }
        } else {
            appendUnknownErrorFooter()
        }
    }

    override fun createPresenter(): TopicPopularPresenter {
        return TopicPopularPresenter()
    }

    override fun onModelClicked(model: MatchGameViewModel.Model) {
        // The deeplink and the analytics event are independent: each runs only when its own field
        // is non-null.
        model.actionUrl?.let {
            DeeplinkRouter.open(this, it)
        }
        model.topicId?.let { trackTopicClick(it) }
    }

    private fun trackTopicClick(topicId: String) {
        val mapItem = mutableMapOf<String, Any>()
        mapItem["topic_id"] = topicId
        AnalyticsTracker.getInstance().trackEvent("hot_topic", "topic", null, mapItem)
    }
}
