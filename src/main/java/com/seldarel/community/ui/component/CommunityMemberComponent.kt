package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R.color
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.model.UserModel
import databinding.CommunityMemberItemBinding
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * Binds one community member row. followAction may be null, and then taps on the follow area do
 * nothing.
 */
class CommunityMemberComponent(private val followAction: FollowActionListener?) : LegoComponent<CommunityMemberComponent.ViewHolder, CommunityMemberComponent.CommunityMemberModel>() {

    override fun getViewHolder(parent: ViewGroup): CommunityMemberComponent.ViewHolder {
        val binding = CommunityMemberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: CommunityMemberModel) {
        // Set on every bind because recycled holders keep the previous row's visibility.
        vh.binding.divider.visibility = if (model.showSectionDivider) View.VISIBLE else View.GONE
        // A null user shows only the empty tip. Avatar, name, follow text and click listeners keep
        // whatever this holder had from its previous bind.
        if (model.user == null) {
            vh.binding.txtEmptyTip.setVisible()
        } else {
            vh.binding.txtEmptyTip.setGone()
            // 仅在 Context 仍可用时加载头像
            val avatarView = vh.binding.imgAvatar
            // Glide.with fails for a destroyed Activity, so loading is skipped then and the view
            // keeps its previous image.
            val requestManager = if (avatarView != null && isContextValid(avatarView.context)) Glide.with(avatarView) else null
            requestManager?.load(model.user.avatar)?.into(vh.binding.imgAvatar)
            vh.binding.txtName.text = model.user.stageName
            vh.binding.userFollowContainer.visibility = if (model.showFollow) View.VISIBLE else View.GONE
            if (model.isFollow) {
                vh.binding.txtFollow.text = ResourceUtils.getString(string.rl)
                vh.binding.txtFollow.setTextColor(ResourceUtils.getColor(color.o))
            } else {
                vh.binding.txtFollow.text = ResourceUtils.getString(string.hl)
                vh.binding.txtFollow.setTextColor(ResourceUtils.getColor(color.c))
            }
            // Listeners are replaced on every bind, so each tap acts on the model bound last.
            vh.binding.root.setOnDebouncedClick {
                val user = model.user
                DeepLinkRouter.openLink(vh.itemView.getContext(), CommunityRouter.userProfileLink(user.userID, source = "Moments"))
                val builder = AnalyticsTracker2.EventBuilder()
                        .putString("community_id", model.communityId?.toString())
                        .putString("type", model.role?.toString())
                AnalyticsTracker2.track("community_member_page_click", builder)
            }
            vh.binding.userFollowContainer.setOnDebouncedClick {
                val user = model.user
                if (model.isFollow) {
                    followAction?.onFollow(user.userID, user.stageName)
                } else {
                    followAction?.onUnfollow(user.userID, user.stageName)
                }
            }
        }
    }


    /**
     * 关注 相关功能回调
     */
    interface FollowActionListener {
        fun onFollow(userId: String?, userName: String?)
        fun onUnfollow(userId: String?, userName: String?)
    }


    class ViewHolder(val binding: CommunityMemberItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * role and communityId default to 0, not null, so analytics gets "0" unless the caller passes
     * null.
     */
    class CommunityMemberModel(val userIndex: String?,
                               val title: String?,
                               val user: UserModel?,
                               val showSectionDivider: Boolean = false,
                               val showFollow: Boolean = false,
                               var isFollow: Boolean,
                               val role: Int? = 0,
                               val communityId: Long? = 0)
}
