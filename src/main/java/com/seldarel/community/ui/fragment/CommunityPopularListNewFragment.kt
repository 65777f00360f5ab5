/*
 * Shows a paged list of recommended communities, driven by CommunityPopularListViewModel through
 * LiveData. initData shows the loading view and asks the view model for the first page. initView
 * wires up the list, a paging helper whose load-more callback fetches the next page, and a scroll
 * tracker that reports each community shown. initObserver pushes item lists and join updates into
 * the adapter and, once a load finishes, hides the loading indicators and decides whether more
 * pages may load. Both argument values are read lazily from the Bundle that newInstance builds.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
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
import com.lorrenia.quasato.share.model.CommunityPopularItemBean
import com.lorrenia.quasato.shared.resource.R
import refresh.LoadMoreHelper as LoadMoreHelper2
import tracker.CommunityTracker
import databinding.SelfCommunityBinding
import listener.OnCommunityJoinListener

class CommunityPopularListNewFragment : BaseFragment<SelfCommunityBinding>(), OnCommunityJoinListener {

    private val pagingHelper by lazy { LoadMoreHelper2() }
    private val adapter by lazy { LegoAdapter() }
    private val viewModel by viewModels<CommunityPopularListViewModel>()
    /**
     * Read from the arguments on first access; null when newInstance received a null recordingId,
     * since no Bundle is set then.
     */
    private val recordingId by lazy { arguments?.getString("recordingId") }
    private val recommendationInfo by lazy { arguments?.getString("community_recommendation_info") }

    private fun setupAdapter() {
        adapter.D(true)
        adapter.A(true)
        adapter.x(CommunityPopularListItemComponent(this))
        // Retry from the empty state reloads the list with a visible loading view
        adapter.x(EmptyComponent {
            binding.loading.setVisible()
            viewModel.getPopularCommunity(true, recordingId)
        })
    }

    override fun initData() {
        super.initData()
        binding.loading.setVisible()
        viewModel.loadFirstData(recommendationInfo)
        CommunityTracker.track("community_communityrecommendpage_page_community_show")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.searchEntranceView.setGone()
        // Start the refresh indicator slightly higher than the default
        binding.refreshLayout.setProgressViewOffset(
            false,
            binding.refreshLayout.getProgressViewStartOffset() - 10,
            binding.refreshLayout.getProgressViewEndOffset()
        )
        binding.refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.G0))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        setupAdapter()
        // The swipe gesture is switched off here, before the paging helper is attached to this
        // layout.
        binding.refreshLayout.setEnabled(false)
        binding.recyclerView.adapter = adapter
        pagingHelper.attachRecyclerView(binding.recyclerView)
        pagingHelper.attachRefreshLayout(binding.refreshLayout)
        pagingHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                viewModel.loadMore()
            }

        })
        // Only PopularItemModel entries produce a tracking event, so other rows in the viewed set,
        // such as the empty state, are ignored.
        binding.recyclerView.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: MutableSet<ViewedItemTracker.ViewedItem>) {
                val dimenModel = viewedItems.map { it.data }
                dimenModel.forEach {
                    if (it is CommunityPopularListItemComponent.PopularItemModel) {
                        CommunityTracker.track(
                            "community_communityrecommendpage_page_community_profile_show",
                            it.communityId,
                            it.community.rInfo
                        )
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
        // A false value is ignored, so the loading view stays up until a load reports true.
        viewModel.loadFinished.observe(viewLifecycleOwner) {
            if (it) {
                binding.loading.setGone()
                pagingHelper.hideLoadingItem()
                pagingHelper.stopRefreshing()
                pagingHelper.hideLoadingItem()
                // The view model's hasCallback result decides whether scrolling to the end may
                // trigger onLoadMore again.
                pagingHelper.setLoadMoreEnabled(
                    viewModel.hasCallback()
                )
            }
        }
        viewModel.joinUpdate.observe(viewLifecycleOwner) {
            adapter.w(it)
        }
    }

    override fun onJoinClick(community: CommunityPopularItemBean) {
        // A community without cId is ignored, and a null title is passed as an empty string.
        community.cId?.let { viewModel.joinCommunity(it, community.title ?: "") }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SelfCommunityBinding =
        SelfCommunityBinding.inflate(inflater, container, false)

    companion object {

        // The Bundle is created only when recordingId is non-null. For example, newInstance(null,
        // "x") stores no arguments, so both recordingId and recommendationInfo read as null.
        fun newInstance(recordingId: String?, data: String?): CommunityPopularListNewFragment {
            return CommunityPopularListNewFragment().apply {
                if (recordingId != null) {
                    this.arguments = bundleOf(
                        "recordingId" to recordingId,
                        "community_recommendation_info" to data
                    )
                }
            }
        }
    }
}
