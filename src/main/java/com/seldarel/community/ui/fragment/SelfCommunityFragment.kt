/*
 * Shows the current user's own community records in a pull-to-refresh list with paging. Requests
 * go to the view model with the user id and a fixed endpoint template. The view model's component
 * list feeds the adapter, and its loading flag resets the refresh and load-more state.
 * Pull-to-refresh and the empty-view retry both reload the first page, while reaching the end asks
 * for the next page. A scroll tracker reports viewed record cards to analytics.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.ui.component.CommunityRecordComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.seldarel.community.viewmodel.CommunityRecordViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.SelfCommunityBinding
import refresh.LoadMoreHelper as LoadMoreHelper2

class SelfCommunityFragment : BaseFragment<SelfCommunityBinding>() {

    private val viewModel: CommunityRecordViewModel by viewModels()
    /**
     * The braces are sent unfilled from here; both request paths in this fragment pass this same
     * template.
     */
    private val userCommunityListUrl = "/api/v17/android/{flavor}/{language}/phone/{density}/community/user-community-list"
    private val adapter: LegoAdapter by lazy { LegoAdapter() }
    private val loadMoreHelper: LoadMoreHelper2 by lazy { LoadMoreHelper2() }

    /**
     * If the helper reports a load in progress, no second request is sent and only the refresh
     * spinner is stopped; otherwise the first page is fetched again.
     */
    private fun refreshList() {
        if (loadMoreHelper.isLoading()) {
            loadMoreHelper.stopRefreshing()
        } else {
            viewModel.getUsersCommunity(UserManager.getUserId(), userCommunityListUrl)
        }
    }

    private fun setupAdapter() {
        adapter.D(true)
        adapter.A(true)
        // The empty-state callback acts as a retry: it shows the loading view and reloads without
        // the isLoading check done in refreshList.
        adapter.x(EmptyComponent {
            binding.loading.setVisible()
            viewModel.getUsersCommunity(UserManager.getUserId(), userCommunityListUrl)
        })
        adapter.x(CommunityRecordComponent("community_own"))
    }

    /**
     * Only RecordModel items are logged. The position fills both card_position and show_location,
     * and a null id is sent as 0. For example, position 3 with a null cId logs 3, 3 and 0.
     */
    private fun reportViewedItems(items: Set<ViewedItemTracker.ViewedItem>) {
        items.forEach { item ->
            val data = item.data
            if (data is CommunityRecordComponent.RecordModel) {
                val communityInfo = data.community
                AnalyticsTracker2.logEvent(
                    "community_communities_mepopularpage_show",
                    AnalyticsTracker2.Params()
                        .putString("page_tag", "me")
                        .putString("r_info", communityInfo.rInfo)
                        .putInt("card_position", item.position)
                        .putInt("show_location", item.position)
                        .putLong("community_id", communityInfo.cId ?: 0L)
                )
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        binding.loading.setVisible()  //初始化让它显示出来 Let it be displayed first
        refreshList()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        binding.header.setData("me")
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        setupAdapter()

        binding.recyclerView.adapter = adapter
        // Moves the indicator's start 10 above its current start offset, keeps the end offset and
        // does not scale it.
        binding.refreshLayout.setProgressViewOffset(
            false,
            binding.refreshLayout.progressViewStartOffset - 10,
            binding.refreshLayout.progressViewEndOffset
        )
        binding.refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.refresh_indicator))
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.attachRefreshLayout(binding.refreshLayout)
        // Pulling reuses refreshList, so a running load is not doubled; reaching the end loads the
        // next page in the view model.
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {
                refreshList()
            }
        })

        binding.recyclerView.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                reportViewedItems(viewedItems)
            }
        }))
    }

    override fun observeData() {
        super.observeData()
        // Tied to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.getComponents().observe(viewLifecycleOwner, Observer { setupList(it) })
        viewModel.getLoading().observe(viewLifecycleOwner, Observer { setupLoadingState(it) })
    }

    private fun setupList(data: List<*>) {
        adapter.q(data)
    }

    private fun setupLoadingState(loading: Boolean) {
        // Only a true value does anything. Load-more is enabled last, from hasNextPage, after the
        // spinner and loading item are cleared.
        if (loading) {
            binding.loading.setGone()
            loadMoreHelper.setLoadMoreEnabled(viewModel.hasCommunityItems())
            loadMoreHelper.hideLoadingItem()
            loadMoreHelper.stopRefreshing()
            loadMoreHelper.setLoadMoreEnabled(viewModel.hasNextPage())
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): SelfCommunityBinding {
        return SelfCommunityBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * Stores the given URL under the api_url argument key.
         */
        fun newInstance(apiUrl: String) = SelfCommunityFragment().apply {
            arguments = Bundle().apply {
                putString("api_url", apiUrl)
            }
        }
    }

}
