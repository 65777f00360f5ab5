/*
 * Renders one card in a popular-community list, showing a cover, a name, an optional description,
 * a join or joined label and an optional hot-post row, and wires two debounced click targets.
 * PopularItemModel wraps the community bean, and the ViewHolder adjusts line spacing once when it
 * is created. onBindData fills the views and sets the click handlers again on every bind. Whether
 * a listener was supplied decides which analytics event a click reports: listener-backed lists
 * report through CommunityTracker, and others report through AnalyticsTracker2 with the adapter
 * position and a "popular" page tag.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.seldarel.community.ui.component.CommunityPopularListItemComponent.PopularItemModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.share.model.CommunityPopularItemBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.shared.resource.R
import helper.AnalyticsLogHelper
import tracker.CommunityTracker
import databinding.CommunityPopularItemBinding
import listener.CommunityListener
import router.CommunityRouter

class CommunityPopularListItemComponent(
    var listener: CommunityListener? = null,
    private val activityId: String? = null
) : LegoComponent<CommunityPopularListItemComponent.ViewHolder, PopularItemModel>() {

    class PopularItemModel(
        var community: CommunityPopularItemBean
    ) {
        /**
         * communityId is copied from the bean when the model is built, so assigning a new
         * community afterwards does not change it.
         */
        val communityId = community.cId
    }

    class ViewHolder(val binding: CommunityPopularItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // This runs in init, once per holder rather than once per bind, because the setting
            // stays on the views when they are reused.
            binding.txtCommunityName.disableFallbackLineSpacing()
            binding.txtCommunityDesc.disableFallbackLineSpacing()
            binding.txtPostTitle.disableFallbackLineSpacing()
        }
    }

    override fun onBindData(holder: ViewHolder, model: PopularItemModel) {
        with(holder.binding) {
            // When the view's context fails isContextValid, no Glide request is made and the view
            // keeps whatever drawable it already holds.
            imgCommunityCover.takeIf { it.context.isContextValid() }
                        ?.let { Glide.with(it) }
                        ?.load(model.community.cover)
                        ?.into(imgCommunityCover)
            txtCommunityName.text = model.community.title
            txtCommunityDesc.text = model.community.desc
            // A null or empty description hides the view, so an empty string leaves no blank line.
            txtCommunityDesc.isVisible = !model.community.desc.isNullOrEmpty()
            // The label reads joined when isJoin is true or the creator check on createUserId
            // passes; a null isJoin counts as not joined.
            if (model.community.isJoin == true || AnalyticsLogHelper.isCreator(model.community.createUserId)) {
                holder.binding.txtJoin.text = ResourceUtils.getString(R.string.community_joined)
            } else {
                holder.binding.txtJoin.text = ResourceUtils.getString(R.string.community_join)
            }

            // Both conditions must hold, so a hot post with an empty title hides the whole group,
            // including its count and icon.
            if (model.community.hostPostInfo != null && !model.community.hostPostInfo?.postTitle.isNullOrEmpty()) {
                holder.binding.groupHotPost.setVisible()
                holder.binding.txtPostTitle.text = model.community.hostPostInfo?.postTitle
                // A missing show count is formatted as 0.
                holder.binding.txtPostShowNum.text = AnalyticsLogHelper.formatCount(model.community.hostPostInfo?.showNum
                    ?: 0L)
                holder.binding.imgPostIcon.takeIf { it.context.isContextValid() }
                    ?.let { Glide.with(it) }
                    ?.load(model.community.hostPostInfo?.icon)
                    ?.into(holder.binding.imgPostIcon)
            } else {
                // The group is hidden explicitly because holders are recycled; a card that earlier
                // showed a hot post would otherwise keep it visible.
                holder.binding.groupHotPost.setGone()
            }

            // A listener-backed list hands clicks on communities not yet joined to the listener
            txtJoin.setOnDebouncedClick {
                // Only an explicit false goes to the listener. A null isJoin falls through to the
                // else branch and opens the community, as it does for a joined one.
                if (listener != null && model.community.isJoin == false) {
                    listener?.onCommunityClick(model.community)

                    CommunityTracker.track("community_communityrecommendpage_page_community_click",
                        model.communityId,
                        model.community.rInfo
                    )

                } else {
                    // This passes source "8" and the component's activityId, while the card-wide
                    // click below passes no activityId.
                    CommunityRouter.openCommunity(holder.itemView.context,
                        model.community.cId,
                        null,
                        "8",
                        activityId
                    )
                    if (listener != null) {
                        CommunityTracker.track("community_communityrecommendpage_page_community_profile_click",
                            model.communityId,
                            model.community.rInfo
                        )
                    } else {
                        // Without a listener, the adapter position at click time is sent as both
                        // card_position and show_location.
                        AnalyticsTracker2.track("community_communities_mepopularpage_click",
                            EventBuilder()
                                .put("community_id", model.community.cId)
                                .put("r_info", model.community.rInfo)
                                .put("card_position", holder.bindingAdapterPosition)
                                .put("show_location", holder.bindingAdapterPosition)
                                .put("page_tag", "popular")
                                .put("r_info", model.community.rInfo)
                        )
                    }
                }
            }

            // A tap anywhere else on the card always opens the community, whatever the join state,
            // and reports the same events as the open path of the join button.
            root.setOnDebouncedClick {
                CommunityRouter.openCommunity(holder.itemView.context,
                    model.community.cId,
                    null,
                    "8"
                )
                if (listener != null) {
                    CommunityTracker.track("community_communityrecommendpage_page_community_profile_click",
                        model.communityId,
                        model.community.rInfo
                    )
                } else {
                    AnalyticsTracker2.track("community_communities_mepopularpage_click",
                        EventBuilder()
                            .put("community_id", model.community.cId)
                            .put("r_info", model.community.rInfo)
                            .put("card_position", holder.bindingAdapterPosition)
                            .put("show_location", holder.bindingAdapterPosition)
                            .put("page_tag", "popular")
                            .put("r_info", model.community.rInfo)
                    )
                }
            }


        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches the item view
        // itself.
        val binding = CommunityPopularItemBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return ViewHolder(binding)
    }
}
