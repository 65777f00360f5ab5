/*
 * Shows the topic list for one logical tab. Pages come from TrendTopicViewModel, keyed by
 * tabIndex, and go into a LegoAdapter. The list always ends in at most one footer item, which
 * replaceFooter swaps among three cached models. Swipe-to-refresh and the retry click call
 * refresh; scrolling to the last item, or the load-more component's callback, calls loadMore. An
 * error on an empty list shows a warning. An empty result on tab 1 shows a "GO" prompt. setupViews
 * runs before the observers, and the first refresh runs after them.
 */
package com.lorrenia.quasato.trend.subpage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentTrendTopicBinding
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.network.model.PageData
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import analytics.AnalyticsTracker
import component.TrendTopicComponent
import viewmodel.TrendTopicViewModel

class TrendTopicFragment : BaseFragment(), TrendTopicComponent.Listener {

    private lateinit var binding: FragmentTrendTopicBinding
    private val viewModel: TrendTopicViewModel by lazy { ViewModelProvider(this).get(TrendTopicViewModel::class.java) }
    /**
     * A missing arguments bundle gives tab 0.
     */
    private val tabIndex: Int by lazy { arguments?.getInt("tab") ?: 0 }

    override fun getPageTitle(): String {
        // Any index other than 0 or 1 gives an empty title.
        return when (tabIndex) {
            0 -> "hottopicrecommend"
            1 -> "hottopicfollowing"
            else -> ""
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTrendTopicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter and recycler are configured before any data can arrive from the observers
        // below.
        setupViews(view)
        viewModel.getHeaderInfo().observe(viewLifecycleOwner) { (title, desc) ->
            (activity as? TrendTopicActivity)?.setTitleAndDescription(title, desc)
        }
        viewModel.getPageData(tabIndex).observe(viewLifecycleOwner) { data ->
            binding.swipeRefresh.isRefreshing = false
            // Every load type other than ERROR is handled as a success.
            if (data.type == PageData.LoadType.ERROR) {
                //请求失败
                if (adapter.items.isEmpty()) {
                    //报错
                    binding.contentContainer.showWarningMessage(data.message ?: "")
                } else {
                    //尾部报错
                    val message = data.message
                    if (!message.isNullOrBlank()) {
                        //错误信息不为空白时才替换尾部提示文本
                        loadMoreFooter.text = message
                    }
                    // Swaps whatever footer is in place for the error footer, which keeps the
                    // items already loaded.
                    adapter.items.replaceFooter(loadMoreFooter)
                    binding.contentContainer.showContentState()
                }

            } else {
                //请求成功
                if (data.type == PageData.LoadType.REFRESH) {
                    // A refresh clears everything, including the old footer. On other success
                    // types the old footer stays for now, the new items are added after it, and
                    // replaceFooter below moves a footer back to the end.
                    adapter.items.clear()
                }
                adapter.items.addAll(data.data ?: emptyList())
                // On load-more this checks the whole list, so an empty page after earlier data
                // never reaches the empty state.
                if (adapter.items.isEmpty()) {
                    //空数据
                    if (tabIndex == 1) {
                        //展示去关注
                        binding.contentContainer.setEmptyDrawable(R.drawable.ic_trend_topic_popular_sm_member_empty)
                        binding.contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.trend_topic_popular_sm_member_empty))
                        binding.contentContainer.setEmptyButton(ResourceUtils.getString(R.string.GO)) {
                            DeeplinkRouter.route(context, DeepLinks.getTrendTopicPopularUrl())
                            AnalyticsTracker.getInstance().logClick(
                                "topic_list",
                                "topiclist_following-go",
                                null,
                                null
                            )
                        }
                        // The show is logged each time the empty "following" state is rendered,
                        // not once per fragment.
                        AnalyticsTracker.getInstance().logShow(
                            "topic_list",
                            "topiclist_following-go",
                            null,
                            null
                        )
                    }
                    // On tab 0 no empty drawable, message or button is set here before the
                    // container switches state.
                    binding.contentContainer.showEmptyState()
                } else {
                    //显示数据
                    if (data.hasNextPage()) {
                        adapter.items.replaceFooter(loadMoreModel)
                    } else {
                        //没有更多数据了
                        adapter.items.replaceFooter(noMoreDataModel)
                    }
                    // The first non-empty success attaches the adapter; later ones tell the
                    // adapter that all of its data has changed.
                    if (binding.recyclerView.adapter == null) {
                        binding.recyclerView.adapter = adapter
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                    binding.contentContainer.showContentState()
                }
            }
        }
        // Called after both observers are registered.
        viewModel.refresh(tabIndex)
        binding.contentContainer.setWarningClickListener {
            //点击重试
            viewModel.refresh(tabIndex)
        }
    }

    private fun setupViews(view: View) {
        // The four components are passed to the adapter in this order; the LoadMoreComponent
        // callback also triggers loadMore.
        adapter.B(TrendTopicComponent(true, this))
        adapter.B(ActionAdapter())
        adapter.B(LoadMoreComponent {
            viewModel.loadMore(tabIndex)
        })
        adapter.B(NoMoreAdapter())

        val swipeRefresh = binding.swipeRefresh
        swipeRefresh.isEnabled = true
        swipeRefresh.isRefreshing = false
        swipeRefresh.setOnRefreshListener {
            viewModel.refresh(tabIndex)
        }
        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(context)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(DividerDrawable())
        recycler.addItemDecoration(decoration)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // itemCount includes the footer. Example: 20 topics plus a footer is 21 items,
                    // so loadMore runs when position 20 is visible and scrolling stops.
                    if ((recycler.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                        viewModel.loadMore(tabIndex)
                    }
                }
            }
        })
    }

    override fun onModelClicked(model: TrendTopicComponent.Model) {
        // A model with a null actionUrl does nothing when clicked.
        model.actionUrl?.run {
            DeeplinkRouter.route(context, this)
        }
    }

    /**
     * The adapter belongs to the fragment instance, so its items persist when only the view is
     * recreated.
     */
    private val adapter: LegoAdapter = LegoAdapter()
    /**
     * The footer models are single lazy instances; replaceFooter removes them by identity, so each
     * must stay the same object.
     */
    private val loadMoreModel: ActionAdapter.ActionModel by lazy {
        ActionAdapter.ActionModel(ResourceUtils.getString(R.string.load_more)).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(ResourceUtils.getColor(R.color.text_title_color_secondary))
            setShowDrawable(false)
        }
    }
    private val loadMoreFooter: LoadMoreComponent.Model by lazy {
        LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more)).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
    private val noMoreDataModel: NoMoreAdapter.NoMoreModel by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }

    /**
     * Removes any of the three footer models, then appends the new one. Since footers are only
     * added here, the list ends with exactly one. Example: [a, b, loadMoreModel] becomes [a, b,
     * noMoreDataModel].
     */
    private fun MutableList<Any>.replaceFooter(new: Any) {
        arrayOf(loadMoreModel, loadMoreFooter, noMoreDataModel).forEach { old ->
            this.remove(old)
        }
        this.add(new)
    }

    companion object {

    }
}
