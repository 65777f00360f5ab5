/*
 * Renders one recommendation group: a tag header, a horizontally scrolling grid of community
 * tiles, and two "more" controls. Each ViewHolder owns a nested LegoAdapter registered with
 * CommunityRecItemComponent and a PagerSnapHelper, and both are set up once in init. bindGroup
 * sizes the grid from the group's rowNum and columnNum, limits the list to one page and adds a
 * ViewedItemTracker that reports viewed tiles. onBindData calls bindGroup first and then points
 * both "more" controls at the recommend community list.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.seldarel.community.bean.CommunityFeedRecGroupBean
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.EventBuilder
import databinding.CommunityRecGroupBinding
import router.CommunityRouter

class CommunityRecComponent : LegoComponent<CommunityRecComponent.ViewHolder, CommunityRecComponent.RecGroupModel>() {

    /**
     * showCreate is passed unchanged to the community list route when either "more" control is
     * tapped.
     */
    class RecGroupModel(val groups: CommunityFeedRecGroupBean, val showCreate: Boolean, val lastList: Boolean)

    class ViewHolder(val binding: CommunityRecGroupBinding) : RecyclerView.ViewHolder(binding.root) {
        private val adapter: LegoAdapter
        /**
         * The helper is declared lazy, but init touches it, so it is always created together with
         * the holder.
         */
        private val snapHelper by lazy { createSnapHelper() }

        init {
            adapter = LegoAdapter()
            binding.recyPopularCommunity.adapter = adapter.apply {
                x(CommunityRecItemComponent())
            }
            // With the snap helper attached, horizontal flings on the nested grid settle one page
            // at a time instead of stopping mid-item.
            snapHelper.attachToRecyclerView(binding.recyPopularCommunity)

            // This widens the arrow icon's touch area by 4dp, converted to pixels, so the small
            // target is easier to hit.
            binding.ivMoreCommunity.extendTouchDelegate(4.dpToPx(), 4.dpToPx())
        }

        private fun createSnapHelper(): PagerSnapHelper {
            return PagerSnapHelper()
        }

        /**
         * Only RecItemModel entries are reported. Here mode_type is the group's tag name, whereas
         * the tiles carry the tag id as their own modeType.
         */
        private fun trackViewedItems(viewedItems: Set<ViewedItemTracker.ViewedItem>, modeType: String?) {
            for (viewedItem in viewedItems) {
                val item = viewedItem.model()
                if (item is CommunityRecItemComponent.RecItemModel) {
                    val eventBuilder = EventBuilder()
                        .put("card_position", viewedItem.position())
                        .put("mode_type", modeType)
                    AnalyticsTracker2
                        .track("community_communities_communitiestype_show",
                            eventBuilder.put("community_id", item.community.cId)
                                .put("r_info", item.community.rInfo))
                }
            }
        }

        private fun addScrollTracker(modeType: String?) {
            // The tracker is installed as a scroll listener, and its callback receives the set of
            // items seen during scrolling.
            binding.recyPopularCommunity.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
                override fun onItemsViewed(viewedItems: MutableSet<ViewedItemTracker.ViewedItem>) {
                    trackViewedItems(viewedItems, modeType)
                }
            }))
        }

        fun bindGroup(community: CommunityFeedRecGroupBean?) {
            addScrollTracker(community?.tagName)
            binding.txtTagName.text = community?.tagName
            // If the group is null or a count is missing, the layout falls back to 2 rows by 4
            // columns.
            val rowNum = community?.rowNum ?: 2
            val columnNum = community?.columnNum ?: 4
            val communityList = community?.communityList
            if (communityList.isNullOrEmpty()) {
                binding.recyPopularCommunity.setGone()
            } else {
                binding.recyPopularCommunity.setVisible()
                // For example, rowNum 2 and columnNum 4 give 8 items per page, so a list of 11
                // shows 8. A non-positive column count shows the whole list.
                val itemsPerPage = if (columnNum > 0) rowNum * columnNum else communityList.size
                val pagedItems = communityList.take(itemsPerPage)
                val hasItemCount = pagedItems.size
                // Rows needed for the shown items, capped at the configured row count
                val hasPage = (hasItemCount / columnNum).let { if (hasItemCount % columnNum == 0) it else it + 1 }
                // The row count is the smaller of the needed rows and rowNum, so 3 items in a
                // 2-by-4 layout use a single row and leave no empty row.
                val hasRow = if (hasPage < rowNum) hasPage else rowNum
                binding.recyPopularCommunity.layoutManager = GridLayoutManager(itemView.context, hasRow, RecyclerView.HORIZONTAL, false)
                adapter.q(pagedItems.mapIndexed { _, latestBean ->
                    CommunityRecItemComponent.RecItemModel(latestBean).apply { modeType = community?.tagId.toString() }
                })
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: RecGroupModel) {
        // The group is bound before the handlers, and the handlers are set again on each bind so
        // that they capture the current model.
        holder.bindGroup(model.groups)
        holder.binding.txtMoreCommunity.setOnDebouncedClick {
            CommunityRouter.openCommunityList(holder.itemView.context, "recommend", model.showCreate)
            AnalyticsTracker2.track("community_communities_moretype_click",
                EventBuilder().put("mode_type", model.groups.tagName))
        }
        // The arrow icon repeats the text's action and event exactly, so both controls behave the
        // same way.
        holder.binding.ivMoreCommunity.setOnDebouncedClick {
            CommunityRouter.openCommunityList(holder.itemView.context, "recommend", model.showCreate)
            AnalyticsTracker2.track("community_communities_moretype_click",
                EventBuilder().put("mode_type", model.groups.tagName))
        }

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = CommunityRecGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


}
