/*
 * Renders one topic member row inside a RecyclerView through the Lego component base.
 * getViewHolder creates a ViewHolder that holds the component's MemberAction, and onBindData hands
 * each MemberModel to ViewHolder.bind. bind fills the avatar, trimmed name, VIP info and family,
 * and labels and shows the follow action. A tap on the avatar opens a deeplink chosen by online
 * status, and a tap on the action calls onFollow or onUnfollow on the shared MemberAction.
 */
package com.lorrenia.quasato.trend.subpage.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import component.ItemTopicMemberBinding
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * Every holder this component creates shares the single MemberAction passed in here.
 */
class TopicMembersComponent(val action: MemberAction) : LegoComponent<RecyclerView.ViewHolder, TopicMembersComponent.MemberModel>() {

    override fun getViewHolder(container: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(ItemTopicMemberBinding.inflate(LayoutInflater.from(container.context), container, false), action)
    }

    override fun onBindData(viewHolder: RecyclerView.ViewHolder, model: MemberModel) {
        // Holders of any other type are ignored and left unbound.
        if (viewHolder is ViewHolder) {
            viewHolder.bind(model)
        }
    }

    class ViewHolder(val binding: ItemTopicMemberBinding, private val action: MemberAction) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: MemberModel) {
            val user = model.user
            // For the signed-in user the status becomes 0, so the avatar shows no online state and
            // a tap opens the profile rather than the online deeplink.
            val params = if (user.userID != UserManager.currentUserId()) user.onLineStatus else 0
            binding.avatarView.setAvatar(user.avatar, params)
            binding.avatarView.setOnClickListener {
                onAvatarClick(params, this, user, it)
            }
            var stageName: CharSequence? = ResourceUtils.safeText(user.stageName)
            // Trimming removes leading and trailing characters up to and including space. It is
            // skipped for a null or empty name, which passes through unchanged.
            if (!TextUtils.isEmpty(stageName)) {
                stageName = stageName?.trim { it <= ' ' }
            }
            binding.nameView.setName(stageName, 0, user.vipLevelTag(), user.getVipLevelIcon())
            binding.familyView.setFamily(user.family)

            // The label reflects isFollowed only as of this bind, so it changes only when the row
            // is bound again.
            if (user.isFollowed) {
                binding.actionView.setText(R.string.SI)
            } else {
                binding.actionView.setText(R.string.hl)
            }

            // The follow listener is attached only when the user has an ID.
            user.userID?.let {
                binding.actionView.setOnClickListener { onFollowClick(user, this, it) }
            }

            // INVISIBLE rather than GONE keeps the action's space in the layout on the signed-in
            // user's own row.
            if (user.userID == UserManager.currentUserId()) {
                binding.actionView.visibility = View.INVISIBLE
            } else {
                binding.actionView.visibility = View.VISIBLE
            }
        }

        companion object {
            private fun onAvatarClick(onlineStatus: Int?, holder: ViewHolder, model: UserModel, it: View?) {
                // online statuses 3 and 4 open the user's online deeplink, any other the profile
                if (onlineStatus == 3 || onlineStatus == 4) {
                    DeepLinkRouter.open(holder.itemView.context, model.onlineDeeplink)
                } else {
                    DeepLinkRouter.open(holder.itemView.context, CommunityRouter.userProfileUrl(uid = model.userID, srcType = "Discover"))
                }
            }

            private fun onFollowClick(model: UserModel, holder: ViewHolder, it: View?) {
                model.run {
                    // isFollowed is read when the tap happens, not when the row was bound.
                    if (this.isFollowed) {
                        holder.action.onUnfollow(holder, model)
                    } else {
                        holder.action.onFollow(holder, model)
                    }
                }
            }
        }
    }

    interface MemberAction {
        /**
         * Both callbacks receive the tapped row's holder along with its user.
         */
        fun onFollow(holder: ViewHolder, user: UserModel)

        fun onUnfollow(holder: ViewHolder, user: UserModel)
    }

    /**
     * Wraps one UserModel as the data for one row.
     */
    class MemberModel(@JvmField val user: UserModel)
}
