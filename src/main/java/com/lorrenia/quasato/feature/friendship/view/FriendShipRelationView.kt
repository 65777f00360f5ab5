/*
 * Shows two users side by side with a relationship token between them, and passes taps on either
 * avatar or on the token to a RelationListener. bind stores both users so the click handlers
 * report the latest pair, then styles the nicknames, fills each side, sets the token and can paint
 * a rounded background. When no right user is bound, the right slot shows a placeholder that
 * showInviteState and showAddFriendState can swap; both do nothing once a right user is present.
 * show and hide toggle only the content area, and the listener is dropped on detach.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DimensionUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.feature.friendship.R.drawable
import com.lorrenia.quasato.general.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel
import databinding.FriendShipRelationBinding

class FriendShipRelationView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflating with this view as parent attaches the layout directly inside this
     * ConstraintLayout, with no extra wrapper.
     */
    private val binding = FriendShipRelationBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Cleared in onDetachedFromWindow, so callers must set it again if the view is attached a
     * second time.
     */
    var listener: RelationListener? = null
    /**
     * Held so the click handlers report the users from the most recent bind; both stay null until
     * bind runs.
     */
    private var leftUser: UserModel? = null
    private var rightUser: UserModel? = null

    /**
     * 点击监听器
     */
    interface RelationListener {
        fun onLeftClick(userModel: UserModel?)
        fun onRightClick(userModel: UserModel?)
        fun onPairClick(leftUserModel: UserModel?, rightUserModel: UserModel?)
    }

    init {
        // The handlers read the fields when the tap happens, so a later bind changes which users
        // are reported without registering new listeners.
        binding.leftAvatar.setOnClickListener {
            listener?.onLeftClick(leftUser)
        }
        binding.rightAvatar.setOnClickListener {
            listener?.onRightClick(rightUser)
        }
        binding.intimateTokenView.setOnClickListener {
            listener?.onPairClick(leftUser, rightUser)
        }
    }

    /**
     * 绑定数据
     * @param isShowNickName 是否显示昵称
     */
    fun bind(
        leftUser: UserModel?,
        rightUser: UserModel?, 
        intimateTokenModel: IntimateTokenModel?,
        isShowNickName: Boolean = true,
        bgColor: Int? = null,
        nickNameColor: String? = null
    ) {
        this.leftUser = leftUser
        this.rightUser = rightUser
        binding.apply {
            // A null or blank colour leaves the current text colour as it is, so a colour set
            // earlier by setNickNameColor survives a bind without one.
            nickNameColor?.takeIf { it.isNotBlank() }?.let {
                leftNickName.setTextColor(ColorUtils.parseColor(it))
            }
            // Visibility is applied before the users are bound, and a null left user leaves the
            // left views showing whatever was set before.
            leftNickName.isVisible = isShowNickName
            nickNameColor?.takeIf { it.isNotBlank() }?.let {
                rightNickName.setTextColor(ColorUtils.parseColor(it))
            }
            rightNickName.isVisible = isShowNickName
            
            // 绑定左侧用户
            leftUser?.let { user ->
                bindUser(leftNickName, leftAvatar, user)
            }
            
            // 绑定右侧用户或添加好友状态
            if (rightUser != null) {
                bindUser(rightNickName, rightAvatar, rightUser)
            } else {
                // With no right user the slot becomes an add-friend placeholder, the same content
                // showAddFriendState writes.
                rightNickName.text = ResourceUtils.getString(string.friendship_add_friend)
                rightAvatar.setBadgeData(ResourceUtils.getDrawable(drawable.ic_friendship_add_friend))
            }
            
            // 绑定关系标识
            if(intimateTokenModel == null){
                // A null token hides the token view, but it stays clickable through the pair
                // callback whenever it is visible.
                intimateTokenView.hide()
            }else{
                intimateTokenView.show(intimateTokenModel)
            }

            // 绑定背景
            bgColor?.let { color ->
                relationBg.apply {
                    // The corner radius is 60dp. A null bgColor leaves relationBg's background and
                    // visibility unchanged.
                    background = ColorUtils.createRoundedDrawable(color, DimensionUtils.dp(60))
                    isVisible = true
                }
            }
        }
    }

    /**
     * 显示
     */
    fun show() {
        binding.relationContent.isVisible = true
    }

    /**
     * 隐藏
     */
    fun hide() {
        // isInvisible keeps the content's layout space, so surrounding views do not shift while it
        // is hidden.
        binding.relationContent.isInvisible = true
    }

    /**
     * 设置邀请状态
     */
    fun showInviteState() {
        // A bound right user always wins over the placeholder states.
        if (rightUser != null) return
        
        binding.rightNickName.text = ResourceUtils.getString(string.friendship_invite)
        binding.rightAvatar.setBadgeData(ResourceUtils.getDrawable(drawable.ic_friendship_invite))
    }

    /**
     * 设置添加好友状态
     */
    fun showAddFriendState() {
        if (rightUser != null) return
        binding.rightNickName.text = ResourceUtils.getString(string.friendship_add_friend)
        binding.rightAvatar.setBadgeData(ResourceUtils.getDrawable(drawable.ic_friendship_add_friend))
    }

    /**
     * 绑定用户信息
     */
    private fun bindUser(nickView: TextView, avatarView: BadgeAvatarView, user: UserModel) {

        // The border is set again on every bind, so it also applies to avatars that were showing a
        // placeholder badge.
        avatarView.setBorder(color.avatar_border, 1f)

        // The pendant fields are read null-safely, so a user without pendant info passes nulls for
        // the url, type and small webp resource.
        avatarView.setAvatarBadgeDataWithWebp(
            user.avatar,
            -1,
            user.portraitPendantInfo?.url,
            user.portraitPendantInfo?.type,
            user.portraitPendantInfo?.webpRes?.smallRes,
        )

        // 设置昵称
        nickView.text = user.stageName
        nickView.disableFallbackLineSpacing()
    }

    /**
     * 设置昵称颜色
     */
    fun setNickNameColor(nickNameColor: String?) {
        // Applies one colour to both nicknames and skips null or blank input, matching the rule
        // used in bind.
        nickNameColor?.takeIf { it.isNotBlank() }?.let { color ->
            binding.leftNickName.setTextColor(ColorUtils.parseColor(color))
            binding.rightNickName.setTextColor(ColorUtils.parseColor(color))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener on detach means taps after detachment reach no callback.
        listener = null
    }
}
