/*
 * Binds a chorus card: a background image, a relation icon chosen from keepsakesResource or else
 * icon, and two avatars from the first two users of the bean. The button reports the second user's
 * ID to the given ChorusInteraction; with fewer than two users both avatars are cleared and no
 * click handler is set in that call.
 */
package com.lorrenia.quasato.shared.view.intimate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.models.bean.IntimateChorusBean
import com.lorrenia.quasato.user.model.UserModel
import imageloader.loadImage
import databinding.IntimateChorusBinding
import interaction.ChorusInteraction

class IntimateChorusView : ConstraintLayout {

    private val binding = IntimateChorusBinding.inflate(LayoutInflater.from(context), this, true)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun bindData(data: IntimateChorusBean, listener: ChorusInteraction?) {
        binding.ivBg.loadImage(data.bg)
        val url = data.keepsakesResource?.takeIf { it.isNotEmpty() } ?: data.icon
        binding.ivIntimate.loadImage(url)
        // A null list counts as size 0, so only two or more users fill the avatars; users past
        // index 1 are ignored.
        if ((data.userList?.size ?: 0) >= 2) {
            val user1 = data.userList?.getOrNull(0)
            val user2 = data.userList?.getOrNull(1)
            user1?.let {
                binding.avatarView1.setAvatarWithBadge(
                    avatarUrl = it.avatar,
                    verifiedType = it.verifiedInfo?.verifiedType,
                    badgeUrl = it.portraitPendantInfo?.url,
                    badgeType = it.portraitPendantInfo?.type,
                    honourIcon = it.honourIcon
                )
            }
            user2?.let {
                binding.avatarView2.setAvatarWithBadge(
                    avatarUrl = it.avatar,
                    verifiedType = it.verifiedInfo?.verifiedType,
                    badgeUrl = it.portraitPendantInfo?.url,
                    badgeType = it.portraitPendantInfo?.type,
                    honourIcon = it.honourIcon
                )
            }
            // The click reports user2, never user1.
            binding.tvBtn.setOnDebouncedClick {
                notifyUserClick(listener, user2)
            }
        } else {
            binding.avatarView1.setAvatarWithBadge(avatarUrl = null, badgeUrl = null)
            binding.avatarView2.setAvatarWithBadge(avatarUrl = null, badgeUrl = null)
        }

    }

    private fun notifyUserClick(listener: ChorusInteraction?, model: UserModel?) {
        // A null listener makes the click do nothing; a null user or userID is sent as an empty
        // string.
        listener?.onUserClick(model?.userID ?: "")
    }
}
