/*
 * Renders one community tile inside the recommendation grid, showing a cover image and a name. A
 * tap opens the community and reports a click event. The parent group sets RecItemModel's modeType
 * before the tile is bound, and that value is passed both to the route and to analytics as
 * mode_type.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.EventBuilder
import databinding.CommunityRecItemBinding
import router.CommunityRouter

class CommunityRecItemComponent : LegoComponent<CommunityRecItemComponent.ViewHolder, CommunityRecItemComponent.RecItemModel>() {

    class RecItemModel(
        var community: BasicCommunityInfo
    ) {
        /**
         * The id is read from the bean once, when the model is built.
         */
        val communityId: Long? = community.cId
        /**
         * modeType stays null until CommunityRecComponent assigns the group's tag id; the tile
         * passes it on unchanged.
         */
        var modeType: String? = null
    }

    class ViewHolder(val binding: CommunityRecItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Like the popular card, this is applied once per holder in init, not on each bind.
            binding.txtCommunityName.disableFallbackLineSpacing()
        }
    }

    override fun onBindData(holder: ViewHolder, model: RecItemModel) {
        with(holder.binding) {
            // When the context check fails, no load starts and the previous image stays in the
            // view.
            imgCommunityCover.takeIf { it.context.isContextValid() }
                ?.let { Glide.with(it) }
                ?.load(model.community.cover)
                ?.into(imgCommunityCover)

            txtCommunityName.text = model.community.title

            root.setOnDebouncedClick {
                // A fixed source string and the group's modeType are passed through to the router.
                CommunityRouter.openCommunity(holder.itemView.context,
                    model.community.cId,
                    "community_mycommunity_rec",
                    model.modeType
                )
                // card_position is read when the click happens; RecyclerView returns NO_POSITION,
                // which is -1, if the holder is no longer bound.
                AnalyticsTracker2.track("community_communities_communitiestype_click",
                    EventBuilder()
                        .put("card_position", holder.bindingAdapterPosition)
                        .put("community_id", model.community.cId)
                        .put("mode_type", model.modeType)
                        .put("r_info", model.community.rInfo)
                )
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches the item view
        // itself.
        val binding = CommunityRecItemBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return ViewHolder(binding)
    }
}
