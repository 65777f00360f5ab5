/*
 * Shows popular communities in a pull-to-refresh list that pages through data from
 * CommunityPopularListViewModel. initView sets up the list, the paging helper and view tracking,
 * initData shows the loading overlay and requests the first page, and initObserver sends the view
 * model's results back into the adapter and the refresh controls. Pull-to-refresh goes through
 * loadPage, reaching the list end calls viewModel.loadMore, and each popular item that scrolls
 * into view sends an analytics event.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.ui.component.CommunityPopularListItemComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.seldarel.community.viewmodel.CommunityPopularListViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import refresh.LoadMoreHelper as LoadMoreHelper2
import databinding.SelfCommunityBinding

class CommunityPopularListFragment : BaseFragment<SelfCommunityBinding>() {

    private val viewModel: CommunityPopularListViewModel by viewModels()

    /**
     * Created lazily on first use in loadPage or initView.
     */
    private val pagingHelper by lazy { LoadMoreHelper2() }

    private val adapter: LegoAdapter by lazy { LegoAdapter() }

    /**
     * The full-screen loading overlay shown here stays up until the loadFinished observer sees
     * true.
     */
    override fun initData() {
        super.initData()
        requireBinding().loading.setVisible()
        loadPage()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SelfCommunityBinding {
        return SelfCommunityBinding.inflate(inflater, container, false)
    }

    /**
     * When the helper reports a load in progress, this only stops the refresh spinner and sends no
     * new request, so a refresh does not overlap a running load.
     */
    private fun loadPage() {
        if (pagingHelper.isLoading()) {
            pagingHelper.stopRefreshing()
        } else {
            viewModel.getPopularCommunity()
        }
    }

    private fun setupAdapter() {
        adapter.D(true)
        adapter.A(true)
        // The activity id comes from the arguments set in newInstance and may be null when none
        // was passed.
        adapter.x(CommunityPopularListItemComponent(activityId = arguments?.getString(EXTRA_ACTIVITY_ID)))
        adapter.x(EmptyComponent {
            // Retry from the empty state shows the overlay again and calls refresh directly,
            // skipping the in-progress check in loadPage.
            requireBinding().loading.setVisible()
            viewModel.getPopularCommunity()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        AnalyticsTracker.trackPageShow("community_selectedpage_page_show")
        // Marks the tab bar with the "recommend" tab.
        requireBinding().tabBar.setData("recommend")
        // Moves the refresh spinner's start position 10 pixels above its default and keeps its end
        // position unchanged.
        requireBinding().refreshLayout.setProgressViewOffset(false, requireBinding().refreshLayout.progressViewStartOffset - 10, requireBinding().refreshLayout.progressViewEndOffset)
        requireBinding().refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.refresh_progress))
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        // Called before the adapter is attached to the RecyclerView, so the item and empty
        // components are registered before the list first binds.
        setupAdapter()
        requireBinding().recyclerView.adapter = adapter
        pagingHelper.attachRecyclerView(requireBinding().recyclerView)
        pagingHelper.attachRefreshLayout(requireBinding().refreshLayout)
        pagingHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onRefresh() {
                loadPage()
            }

            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        // The tracker reports each batch of viewed items, and only popular-item models are logged.
        // Other data types fall through the when and are skipped.
        requireBinding().recyclerView.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                for (vi in viewedItems) {
                    when (val data = vi.data) {
                        is CommunityPopularListItemComponent.PopularItemModel -> {
                            AnalyticsTracker.trackEvent("community_communities_mepopularpage_show", AnalyticsTracker.EventBuilder()
                                    .putExtra("community_id", data.community.cId)
                                    .putString("r_info", data.community.rInfo)
                                    .putInt("card_position", vi.position)
                                    .putInt("show_location", vi.position)
                                    .putString("page_tag", "popular"))
                        }
                    }
                }
            }
        }))
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.items.observe(viewLifecycleOwner) {
            adapter.q(it)
        }
        viewModel.loadFinished.observe(viewLifecycleOwner) {
            // Emissions of false are ignored, so the overlay and indicators are reset only after a
            // finished load.
            if (!it) return@observe
            requireBinding().loading.setGone()
            // Load-more is enabled only while the view model holds community items.
            pagingHelper.setLoadMoreEnabled(viewModel.hasCommunityItems())
            pagingHelper.hideLoadingItem()
            pagingHelper.stopRefreshing()
            pagingHelper.setLoadMoreEnabled(viewModel.hasCallback())
        }
        viewModel.joinUpdate.observe(viewLifecycleOwner) {
            adapter.w(it)
        }
    }

    companion object {
        private const val EXTRA_ACTIVITY_ID = "activity_id"
        /**
         * Stores activityId under EXTRA_ACTIVITY_ID even when it is null, so getString in
         * setupAdapter returns null in that case.
         */
        fun newInstance(activityId: String? = null) = CommunityPopularListFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ACTIVITY_ID, activityId)
            }
        }
    }

}
