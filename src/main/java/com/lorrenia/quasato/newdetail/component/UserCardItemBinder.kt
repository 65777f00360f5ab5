/*
 * Binds UserModel items into user cards showing an avatar, name, slogan row, an optional tip and
 * one action button whose meaning follows the viewer's relationship with the user. Every view is
 * set on each bind from the item alone, plus the binder-wide highlightUserId that tints one row.
 * Taps on the online avatar, the row and the button go to the optional UserCardListener.
 * FollowClickListener repeats the friend and followed checks used for the button text, so the tap
 * matches the label.
 */
package com.lorrenia.quasato.newdetail.component

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import databinding.UserCardBinding
import session.UserManager
import viewholder.BindingViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.model.UserModel

class UserCardItemBinder(
    private val listener: UserCardListener?,
    private val highlightUserId: String? = null
) : ViewHolderDelegate<UserCardItemBinder.UserCardViewHolder, UserModel>() {

    override fun createViewHolder(parent: ViewGroup): UserCardViewHolder {
        val binding = UserCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserCardViewHolder(binding)
    }

    override fun onBindViewHolder2(holder: UserCardViewHolder, item: UserModel) {
        with(holder.binding) {
            // Avatar: these online statuses show the online avatar when a deeplink is present
            val onLineStatus = arrayOf(2, 3, 4)
            val onlineDeeplink = item.onlineDeeplink
            // Both conditions must hold. Example: status 3 with an empty deeplink falls back to
            // the badge avatar, and status 1 with a deeplink does too.
            if (onLineStatus.contains(item.onLineStatus) && !onlineDeeplink.isNullOrEmpty()) {
                imgOnlineAvatar.setOnlineAvatar(item.avatar, item.onLineStatus)
                imgOnlineAvatar.setVisibility(View.VISIBLE)
                imgAvatar.setVisibility(View.GONE)
            } else {
                val verifiedInfo = item.verifiedInfo
                // The badge avatar shows verification, pendant and honour icons; the online avatar
                // in the other branch shows only the avatar and status.
                imgAvatar.setAvatarWithBadge(
                    item.avatar,
                    verifiedInfo?.verifiedType,
                    item.portraitPendantInfo?.url,
                    item.portraitPendantInfo?.type,
                    honourIcon = item.honourIcon
                )
                imgAvatar.setVisibility(View.VISIBLE)
                imgOnlineAvatar.setVisibility(View.GONE)
            }

            // Name
            tvName.setName(item.stageName)

            // Slogan
            tvSlogan.setLevel(item.userLevel)
            tvSlogan.setVipLevel(item.vipLevelTag())
            tvSlogan.setFamilySlogan(item.family)

            // Follow
            var showFollow = !UserManager.isCurrentUser(item.userID);
            btnAction.setVisibility(if (showFollow) View.VISIBLE else View.GONE)
            // don't use bold
            btnAction.setTypeface(Typeface.DEFAULT)
            btnAction.setAllCaps(false)

            // Tip
            if (item.isFriend) {
                // Branch order matters because friend is checked first. A user who is both a
                // friend and a fan therefore gets Message with the friend tip.
                btnAction.setStyle(QuasaToButton.ButtonStyle.getOutlineStyle())
                btnAction.setText(R.string.message_profile)
                tvTip.setVisibility(View.VISIBLE)
                tvTip.setText(R.string.friend)
            } else if (item.isFollowed) {
                btnAction.setStyle(QuasaToButton.ButtonStyle.getOutlineStyle())
                btnAction.setText(R.string.message_profile)
                tvTip.setVisibility(View.GONE)
            } else if (item.isFans) {
                btnAction.setStyle(QuasaToButton.ButtonStyle.getDefaultStyle())
                btnAction.setText(R.string.follow_new)
                tvTip.setVisibility(View.VISIBLE)
                tvTip.setText(R.string.tweet_content_user_list_followed_tip)
            } else {
                btnAction.setStyle(QuasaToButton.ButtonStyle.getDefaultStyle())
                btnAction.setText(R.string.follow_new)
                tvTip.setVisibility(View.GONE)
            }

            // Hide the slogan if all the slogan contents are invisible (no level, no VIP level and no family)
            val hideSlogan = item.userLevel <= 0 && item.vipLevel <= 0 && item.family == null
            // Example: level 0, VIP level 0 and no family hides the row. Any level above zero, or
            // any family, keeps it visible.
            tvSlogan.setVisibility(if (hideSlogan) View.GONE else View.VISIBLE)

            // Highlight update
            if (highlightUserId == item.userID) {
                root.setBackgroundResource(R.color.gray_f3)
            } else{
                root.setBackgroundResource(R.color.white)
            }

            // Setup actions
            imgOnlineAvatar.setOnClickListener { onOnlineAvatarClick(item, it)}
            root.setOnClickListener { onRootClick(item, it) }
            // A new listener on each bind captures this item, so the tap acts on the flags the
            // item had when it was bound.
            btnAction.setOnClickListener(FollowClickListener(item, this@UserCardItemBinder))
        }
    }

    private fun onOnlineAvatarClick(userModel: UserModel, view: View) {
        // With a null listener these taps do nothing. The online avatar is only visible when the
        // deeplink is non-empty.
        listener?.onOnlineDeeplinkClick(userModel.onlineDeeplink)
    }

    private fun onRootClick(userModel: UserModel, view: View) {
        listener?.onUserProfileClick(userModel.userID)
    }

    class UserCardViewHolder(binding: UserCardBinding) : BindingViewHolder<UserCardBinding>(binding)

    class FollowClickListener(
        val userModel: UserModel,
        val binder: UserCardItemBinder
    ) : QuasaToButton.ClickListener {
        override fun onClick(view: View) {
            // Friends and followed users trigger a message request and everyone else a follow
            // request, matching the Message and Follow texts set during the bind.
            if (userModel.isFriend || userModel.isFollowed) {
                binder.listener?.onMessageClick(userModel.userID)
            } else {
                binder.listener?.onFollowClick(userModel)
            }
        }
    }

    interface UserCardListener {
        fun onUserProfileClick(userID: String?)
        fun onOnlineDeeplinkClick(deeplink: String?)
        fun onMessageClick(userID: String?)
        fun onFollowClick(userModel: UserModel)
    }
}
