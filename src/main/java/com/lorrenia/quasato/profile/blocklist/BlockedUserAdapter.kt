/*
 * Binds blocked-user Models to list rows showing avatar, verified badge, name and VIP level, and
 * reports row taps and unblock taps to a Callback. Click listeners are attached once per holder in
 * createViewHolder, while onBindViewHolder stores the current Model in the row's tag and the
 * button's tag. The handlers read that tag at click time, so a recycled row reports the model it
 * currently shows. Models are built from UserModel through fromUserModel.
 */
package com.lorrenia.quasato.profile.blocklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.lorrenia.quasato.user.view.UserNameView

class BlockedUserAdapter(private val callback: Callback) : ViewHolderDelegate<BlockedUserAdapter.BlockedUserViewHolder, BlockedUserAdapter.Model>() {
    /**
     * The tag is set in onBindViewHolder, and the safe cast ignores clicks on a view whose tag is
     * not a Model, such as a row that was never bound.
     */
    private fun handleItemClick(view: View) {
        (view.tag as? Model)?.let {
            callback.onBlockedUserClick(it)
        }
    }

    private fun handleUnblockClick(view: View) {
        (view.tag as? Model)?.let {
            callback.onUnblockClick(it)
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): BlockedUserViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_blocked_user_list, viewGroup, false)
        val holder = BlockedUserViewHolder(view)
        holder.itemView.setOnClickListener(this::handleItemClick)
        holder.unblockButton.setOnClickListener(this::handleUnblockClick)
        return holder
    }

    override fun onBindViewHolder(holder: BlockedUserViewHolder, model: Model) {
        holder.avatarView.setBadgeType(model.verifiedInfoModel?.verifiedType)
        holder.avatarView.loadAvatar(model.profileImage)
        // A null stage name is shown as an empty name instead of being passed on as null.
        holder.userNameView.setName(model.stageName ?: "")
        // Example: vipLevel 3 with hideVipTag true passes 0 here, but the text color below still
        // sees 3.
        holder.userNameView.setVipLevel(model.getEffectiveVipLevel())
        // The name color follows the raw VIP level, even when the VIP tag is hidden
        holder.userNameView.setTextColor(if (model.vipLevel > 0) ResourceUtils.getColor(R.color.common_base_color) else ResourceUtils.getColor(R.color.text_title_color_primary))
        holder.unblockButton.tag = model
        holder.itemView.tag = model
    }

    interface Callback {
        fun onBlockedUserClick(blockedUser : Model)
        fun onUnblockClick(blockedUser : Model)
    }

    class BlockedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up on first access and then cached for the holder's lifetime.
         */
        val avatarView: AvatarView by lazy {
            itemView.findViewById<AvatarView>(R.id.img_avatar)
        }
        val userNameView: UserNameView by lazy {
            itemView.findViewById<UserNameView>(R.id.tv_username)
        }
        val unblockButton: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_unblock)
        }

        /**
         * Touching userNameView here resolves it during construction, so the level indicator is
         * hidden once per holder rather than on every bind.
         */
        init {
            userNameView.setLevelVisibility(View.GONE)
        }
    }

    data class Model(
        @JvmField var id: String?,
        @JvmField var profileImage: String?,
        @JvmField var stageName: String?,
        @JvmField var verifiedInfoModel: VerifiedInfoModel?,
        @JvmField var vipLevel: Int,
        @JvmField var hideVipTag: Boolean) {

        fun getEffectiveVipLevel(): Int {
            return if (hideVipTag) {
                0
            } else {
                vipLevel
            }
        }
        companion object {
            /**
             * Copies only the six UserModel fields the row needs.
             */
            fun fromUserModel(bean: UserModel): Model {
                return Model(bean.userID, bean.avatar, bean.stageName, bean.verifiedInfo, bean.vipLevel, bean.isHideVipTag)
            }
        }
    }
}
