package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.CommunityMyCommunityBinding
import feed.MyCommunityFeedItem
import router.CommunityRouter

/**
 * 我的社区组件
 */
class CommunityMyCommunityComponent : LegoComponent<CommunityMyCommunityComponent.ViewHolder, MyCommunityFeedItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = CommunityMyCommunityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: MyCommunityFeedItem) {
        // A null or empty list hides the whole card through its root view; a later non-empty bind
        // shows it again.
        vh.bindCommunities(model.communities)
        // 查看更多
        vh.binding.viewArrowMoreShadow.setOnDebouncedClick {
            // model.page is forwarded unchanged to the list screen, with "me" as the source.
            CommunityRouter.openCommunityList(vh.itemView.context, "me", model.page)
            AnalyticsTracker2.trackEvent("community_mycommunity_more_click")
        }
    }

    class ViewHolder(val binding: CommunityMyCommunityBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Layout manager, item component, adapter and scroll tracker are set up once per holder,
         * so rebinding only swaps the models.
         */
        private val adapter: LegoAdapter = LegoAdapter().apply {
            val linearLayoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvCommunity.layoutManager = linearLayoutManager
            x(CommunityMyCommunityRecItemComponent())
            binding.rvCommunity.adapter = this

            // One tracker per holder reports the items seen while the row scrolls horizontally.
            binding.rvCommunity.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback{
                override fun onItemsViewed(viewedItems: MutableSet<ViewedItemTracker.ViewedItem>) {
                    onViewedItems(viewedItems)
                }
            }))

        }

        fun bindCommunities(communities: List<BasicCommunityInfo>?) {
            if (communities.isNullOrEmpty()) {
                binding.root.setGone()
            } else {
                binding.root.setVisible()
                // Every item carries the full list size. For example, 5 communities give five
                // models, each with maxSize 5.
                val models = communities.map { basicCommunityInfo ->
                    CommunityMyCommunityRecItemComponent.CommunityItemModel(basicCommunityInfo, communities.size)
                }
                adapter.q(models)
            }
        }

        private fun onViewedItems(items: Set<ViewedItemTracker.ViewedItem>) {
            items.forEach {
                val item = it.item
                // Viewed items of any other model type are ignored.
                if (item is CommunityMyCommunityRecItemComponent.CommunityItemModel) {
                    AnalyticsTracker2.track("community_communities_mycommunitiesmode_show",
                            AnalyticsTracker2.EventBuilder()
                                    .putInt("card_position", it.position)
                                    .putLong("community_id", item.community.cId)
                                    .putString("r_info", item.community.rInfo))
                }
            }
        }
    }
}
