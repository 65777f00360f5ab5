/*
 * Renders a chat row that invites the viewer to follow a user. bindMessage takes the user from the
 * message, or looks it up in FollowManager by uid and nickname. It then shows a prompt with the
 * name highlighted, the avatar and a follow icon. A tap on the row posts OpenProfileEvent, a long
 * press posts UserActionEvent, and the first tap on the follow icon posts GuideClickEvent(401).
 * The only state is followClicked, which belongs to the holder.
 */
package com.lorrenia.livelib.room.holder

import android.view.View
import bus.EventBus
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ItemChatGuideFollowBinding
import event.GuideClickEvent
import event.OpenProfileEvent
import event.UserActionEvent
import follow.FollowManager
import imageloader.loadAvatar

class LiveChatGuideFollowHolder(viewBinding: ItemChatGuideFollowBinding) : BaseLiveChatHolder<ItemChatGuideFollowBinding>(viewBinding) {

    /**
     * Set by the first follow tap and never cleared, so every later bind of this holder keeps the
     * icon hidden, whatever message it shows.
     */
    private var followClicked = false

    init {
        binding.followIcon.setOnClickListener(::onFollowClick)
    }

    // Only the first tap on the follow icon is handled; the icon then stays hidden.
    private fun onFollowClick(view: View) {
        if (followClicked) return
        followClicked = true
        view.visibility = View.GONE
        EventBus.getInstance().post(GuideClickEvent(401))
    }

    private fun openUserInfo(bean: RoomChatMsgBean) {
        // If neither the message nor the FollowManager lookup gives a user, the method returns and
        // posts nothing.
        val userInfo = bean.userInfo ?: FollowManager.getInstance().getUserInfo(bean.fromUid, bean.fromNickName) ?: return
        EventBus.getInstance().post(OpenProfileEvent(userInfo, bean.uuid))
    }

    private fun onUserLongClick(bean: RoomChatMsgBean, view: View): Boolean {
        // Only the message's own userInfo is used here, with no FollowManager lookup.
        bean.userInfo?.let {
            EventBus.getInstance().post(UserActionEvent(it))
        }
        // Returning true in every case consumes the long press, so Android does not also deliver a
        // click.
        return true
    }

    override fun bindMessage(data: RoomChatMsgBean) {
        // If no user resolves, the method returns before any view, avatar or listener is set for
        // this message.
        val userInfo = if (data.userInfo != null) data.userInfo else FollowManager.getInstance().getUserInfo(data.fromUid, data.fromNickName)
                        ?: return

        val name = userInfo.nickName
        val recommendText = ResourceUtils.formatString(SharedR.string.live_chat_guide_follow, name)

        // The name is passed separately so it is coloured with live_chat_guide_follow_name inside
        // the formatted prompt.
        binding.guideText.text = NumberFormatUtils.highlightText(recommendText, name, R.color.live_chat_guide_follow_name)
        binding.followIcon.visibility = if (followClicked) View.GONE else View.VISIBLE
        binding.avatar.loadAvatar(userInfo.profile_image)

        // Listeners are set again on each bind so they act on the message bound now.
        binding.root.setOnDebouncedClick {
            openUserInfo(data)
        }
        binding.root.setOnLongClickListener {
            onUserLongClick(data, it)
        }
    }
}
