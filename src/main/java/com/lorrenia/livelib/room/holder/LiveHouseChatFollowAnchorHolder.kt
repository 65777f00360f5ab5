/*
 * Renders a chat row that asks the viewer to follow the anchor. Tapping the nickname posts a
 * profile event, the tail light always shows the Founder role, and the follow button reflects
 * bean.isFollowed. A follow tap updates the bean and the button before the request is sent, so a
 * rebind shows the followed state at once.
 */
package com.lorrenia.livelib.room.holder

import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import event.OpenProfileEvent
import bus.EventBus as AppEventDispatcher
import databinding.ItemChatFollowAnchorBinding as FollowAnchorBinding
import tracker.LiveShowTracker
import usertag.UserRoleTagHelper

class LiveHouseChatFollowAnchorHolder(vBinding: FollowAnchorBinding) : BaseLiveChatHolder<FollowAnchorBinding>(vBinding) {
    override fun bindMessage(data: RoomChatMsgBean) {
        binding.tvNickname.text = data.fromNickName ?: ""
        binding.tvNickname.setOnDebouncedClick { onNicknameClick(data) }

        binding.tailLight.setTailLights(UserRoleTagHelper.buildTailLights(listOf(KTVMemberRole.Founder.id)))
        // Text, enabled state and alpha are set in both branches so that a reused row shows the
        // correct state.
        if (!data.isFollowed) {
            binding.tvBtn.text = ResourceUtils.getString(R.string.follow)
            binding.tvBtn.isEnabled = true
            binding.tvBtn.alpha = 1f
        } else {
            binding.tvBtn.text = ResourceUtils.getString(R.string.followed)
            binding.tvBtn.isEnabled = false
            binding.tvBtn.alpha = .5f
        }
        // The holder is passed in so the click updates the binding this holder owns.
        binding.tvBtn.setOnDebouncedClick { onFollowClick(data, this) }
    }

    private fun onNicknameClick(bean: RoomChatMsgBean) {
        bean.userInfo?.let {
            AppEventDispatcher.getInstance().post(OpenProfileEvent(it))
        }
    }

    private fun onFollowClick(bean: RoomChatMsgBean, holder: LiveHouseChatFollowAnchorHolder) {
        // The early return prevents a second request after the bean has already been marked as
        // followed.
        if (bean.isFollowed) return
        bean.isFollowed = true
        holder.binding.tvBtn.text = ResourceUtils.getString(R.string.followed)
        holder.binding.tvBtn.isEnabled = false
        holder.binding.tvBtn.alpha = .5f
        // The sender uid, as a string, is the user to follow, and the toast appears only in the
        // success callback.
        UserManager.follow("live_house", bean.fromUid.toString()).subscribe({ ToastUtils.show(R.string.follow_success) }, {})
        LiveShowTracker.track("live_house_chat_follow_guide", true, bean.fromUid.toString())
    }
}
