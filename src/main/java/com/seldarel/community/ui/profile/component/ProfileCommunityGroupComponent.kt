/*
 * Shows one community card in a profile list. getViewHolder inflates the item layout once per
 * holder, and onBindData fills it from a CommunityItem2 on each bind. The cover goes through
 * Glide, and the name and formatted member and comment counts go into text views. A tap opens the
 * community with source "profile" and then sends an analytics event with the id, rInfo and card
 * position.
 */
package com.seldarel.community.ui.profile.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemProfileCommunityGroupBinding
import router.CommunityRouter

class ProfileCommunityGroupComponent :
    LegoComponent<ProfileCommunityGroupComponent.ViewHolder, ProfileCommunityGroupComponent.CommunityItem2>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemProfileCommunityGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: CommunityItem2) {
        val binding = vh.binding
        val context = binding.ivCover.context
        context.let {
            // Glide loads the cover only when isAlive returns true for the view's context;
            // otherwise nothing is loaded, and a recycled view keeps its previous image.
            val requestManager = if (isAlive(it)) {
                Glide.with(binding.ivCover)
            } else null
            requestManager?.load(model.communityCover)?.into(binding.ivCover)
        }
        binding.txtCommunityName.text = model.communityName
        // If the formatter returns null, "0" is shown instead, so the label is never built from a
        // null.
        val memberCount = NumberFormatUtils.formatCount(model.memberCount) ?: "0"
        binding.txtMemberCount.text = ResourceUtils.formatString(R.string.wc, memberCount)
        val cmtCount = NumberFormatUtils.formatIntCount(model.commentNum) ?: "0"
        binding.txtCommentCount.text = ResourceUtils.formatString(R.string.Bc, cmtCount)
        // The listener is replaced on every bind, so each tap uses the model currently bound
        // rather than one from an earlier bind.
        binding.root.setOnDebouncedClick {
            CommunityRouter.openCommunity(vh.itemView.context, model.communityId, source = "profile")
            // card_position is read when the tap happens, not at bind time; if the item has left
            // the adapter, RecyclerView reports NO_POSITION (-1).
            AnalyticsTracker2.track(
                "community_communities_mepopularpage_click", AnalyticsTracker2.EventBuilder()
                    .putString("page_tag", "profile")
                    .putLong("community_id", model.communityId)
                    .putString("r_info", model.rInfo)
                    .putInt("card_position", vh.bindingAdapterPosition)
            )
        }
    }

    class ViewHolder(itemBinding: ItemProfileCommunityGroupBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val binding = itemBinding

        /**
         * Runs once per holder, not on every bind, because the setting belongs to the view itself.
         */
        init {
            itemBinding.txtCommunityName.disableFallbackLineSpacing()
        }
    }

    /**
     * communityId is required; the other fields are nullable, and onBindData sends them to Glide,
     * the text views or the formatters without checking them first.
     */
    class CommunityItem2(
        val communityId: Long,
        val communityCover: String?,
        val communityName: String?,
        val commentNum: Int?,
        val memberCount: Long?,
        val rInfo: String?,
    )
}
