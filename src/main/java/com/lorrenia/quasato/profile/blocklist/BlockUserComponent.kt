/*
 * Shows one blocked user as a list row with avatar, verification badge, name and VIP level, and
 * passes row and unblock taps to a BlockUserCallback. Click listeners are attached once, when the
 * holder is created. Each bind stores the current Model in the tags of the row and of the unblock
 * button, so a tap reads whichever model is bound at that moment. A Model is built from a
 * UserModel through its companion create function.
 */
package com.lorrenia.quasato.profile.blocklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R

class BlockUserComponent(
    private val mCallback: BlockUserCallback
) : LegoComponent<BlockUserComponent.ViewHolder, BlockUserComponent.Model>() {

    /**
     * Listeners are set here rather than in onBindData so each holder gets them once. The tag type
     * check ignores taps on a view that has not been bound yet.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.M6, parent, false)
        return ViewHolder(view).apply {
            itemView.setOnClickListener {
                val model = it.tag
                if (model is Model) {
                    mCallback.onItemClicked(model)
                }
            }
            unblockButton.setOnClickListener {
                val model = it.tag
                if (model is Model) {
                    mCallback.onItemUnblockClicked(model)
                }
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.avatarView.setBadgeType(model.verifiedInfoModel?.verifiedType)
        holder.avatarView.loadAnimatedAvatar(model.profileImage)
        holder.nameView.setName(model.stageName ?: "")
        holder.nameView.setVipLevel(model.displayVipLevel, model.vipLevelIcon)
        // The VIP color is used only when the level is positive and the tag is not hidden; for
        // example, vipLevel 3 with hideVipTag true falls back to the shared resource color.
        holder.nameView.setTextColor(if (model.vipLevel > 0 && !model.hideVipTag) model.vipNameColor else ResourceUtils.getColor(color.I1))

        // Tags are reset on every bind so a recycled holder does not hand the previous row's model
        // to the listeners.
        holder.unblockButton.tag = model
        holder.itemView.tag = model
    }


    data class Model(
        var id: String?,
        var profileImage: String?,
        var stageName: String?,
        var verifiedInfoModel: VerifiedInfoModel?,
        var vipLevel: Int,
        var hideVipTag: Boolean,
        var vipLevelIcon: String?,
        val vipNameColor: Int,
    ) {
        // A hidden VIP tag is shown as level 0
        val displayVipLevel: Int
            get() {
                if (hideVipTag) return 0
                return vipLevel
            }

        companion object BlockUserModelFactory {

            /**
             * Arguments map positionally onto the constructor, so their order must follow the
             * parameter order of Model.
             */
            fun create(bean: UserModel): Model {
                return Model(
                    bean.userID,
                    bean.avatar,
                    bean.stageName,
                    bean.verifiedInfo,
                    bean.vipLevel,
                    bean.isHideVipTag,
                    bean.vipLevelIcon,
                    bean.vipNameColor()
                )
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The init block touches nameView, so that lookup runs during construction; unblockButton
         * resolves right after, in getViewHolder.
         */
        val unblockButton by lazy { findUnblockButton(itemView) }
        val avatarView by lazy { findAvatarView(itemView) }
        val nameView by lazy { findNameView(itemView) }

        init {
            nameView.setLevelVisibility(View.GONE)
        }

        private fun findUnblockButton(itemView: View): TextView {
            return itemView.findViewById(R.id.VM)
        }

        private fun findAvatarView(itemView: View): AvatarView {
            return itemView.findViewById(R.id.rc)
        }

        private fun findNameView(itemView: View): UserNameView {
            return itemView.findViewById(R.id.gN)
        }
    }

    interface BlockUserCallback {
        fun onItemClicked(profile: Model)
        fun onItemUnblockClicked(profile: Model)
    }
}
