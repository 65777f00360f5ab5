package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.CommunityRecItemBinding
import event.RedPointEvent
import router.CommunityRouter

/**
 * 我的社区列表中的社区项组件
 */
class CommunityMyCommunityRecItemComponent : LegoComponent<CommunityMyCommunityRecItemComponent.ViewHolder, CommunityMyCommunityRecItemComponent.CommunityItemModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = CommunityRecItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: CommunityItemModel) {
        val binding = vh.binding
        // All views are reset on every bind, because holders are recycled between communities.
        binding.txtCommunityName.disableFallbackLineSpacing()
        // 仅在 Context 仍可用时加载图片
        val coverView = binding.imgCover
        // Glide.with fails for a destroyed Activity, so loading is skipped then and the view keeps
        // its previous image.
        val coverRequestManager = if (coverView != null && isContextValid(coverView.context)) Glide.with(coverView) else null
        coverRequestManager?.load(model.community.cover)?.into(binding.imgCover)
        binding.txtCommunityName.text = model.community.title
        // A null or empty identityIcon hides the flag. It is set again on each bind so a recycled
        // view drops the old flag.
        if (!model.community.identityIcon.isNullOrEmpty()) {
            binding.ivIdFlag.visibility = View.VISIBLE
            val flagView = binding.ivIdFlag
            val flagRequestManager = if (flagView != null && isContextValid(flagView.context)) Glide.with(flagView) else null
            flagRequestManager?.load(model.community.identityIcon)?.into(binding.ivIdFlag)
        } else {
            binding.ivIdFlag.visibility = View.GONE
        }
        // The badge shows only for a positive count that has not been tapped. viewed lives on the
        // model, so it lasts across rebinds of the same model, while a freshly built model starts
        // unviewed.
        if (model.community.redPointNum > 0 && !model.viewed) {
            binding.unreadCountView.text = NumberFormatUtils.format(model.community.redPointNum)
            binding.unreadCountView.visibility = View.VISIBLE
        } else {
            binding.unreadCountView.text = ""
            binding.unreadCountView.visibility = View.GONE
        }
        // The click hides the badge right away without a rebind, and marks the model viewed so
        // later binds keep it hidden.
        binding.root.setOnDebouncedClick {
            binding.unreadCountView.text = ""
            binding.unreadCountView.visibility = View.GONE
            model.viewed = true
            // 清除我的社区的红点数量
            EventBus.getInstance().post(RedPointEvent(model.community.redPointNum))
            CommunityRouter.openCommunity(vh.itemView.context, model.community.cId, "mycommunity", "me")
            AnalyticsTracker2.track("community_communities_mycommunitiesmode_click",
                    AnalyticsTracker2.EventBuilder()
                            .putLong("community_id", model.community.cId)
                            .putString("r_info", model.community.rInfo)
                            .putInt("show_location", vh.bindingAdapterPosition)
                            .putInt("card_position", vh.bindingAdapterPosition)
            )
        }
    }

    /**
     * [maxSize] 列表总共多少个
     */
    class CommunityItemModel(val community: BasicCommunityInfo, val maxSize: Int) {
        /**
         * Copied from community.cId once, when the model is built.
         */
        val communityId = community.cId
        var viewed = false
    }

    class ViewHolder(val binding: CommunityRecItemBinding) : RecyclerView.ViewHolder(binding.root)
}
