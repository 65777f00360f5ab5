/*
 * Binds the "joined the room" row. It resolves the user from the message or from a FollowManager
 * lookup, builds "live_chat" prefix tags without the trial, vip_level and noble types, and adds an
 * id card span. Finally it sets the nickname beside the join-room text. A ChatCommentTagBean
 * stored as the view's tag carries the user to the nickname click, which posts OpenProfileEvent.
 */
package com.lorrenia.livelib.room.holder

import android.view.View
import bus.EventBus
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.view.comment.bean.ChatCommentTagBean
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemChatJoinRoomBinding
import event.OpenProfileEvent
import follow.FollowManager
import chattag.ChatCommentTagProvider
import chattag.ChatTagFilter

class LiveChatJoinRoomMsgHolder(viewBinding: ItemChatJoinRoomBinding) : BaseLiveChatHolder<ItemChatJoinRoomBinding>(viewBinding) {
    private fun onNickNameClick(view: View) {
        (view.tag as? ChatCommentTagBean)?.let {
            EventBus.getInstance().post(OpenProfileEvent(it.userInfo))
        }
    }

    override fun bindMessage(data: RoomChatMsgBean) {
        val binding = binding

        // With no resolvable user, the method returns and leaves the row's views untouched.
        var userInfo = data.userInfo ?: FollowManager.getInstance().getUserInfo(data.fromUid, data.fromNickName) ?: return
        val tagBean = ChatCommentTagBean(userInfo)
        // The tag is replaced on each bind, so a nickname click opens the user bound now.
        binding.commentText.tag = tagBean
        binding.commentText.setNickNameClick(::onNickNameClick)

        val commentTagList = ChatCommentTagProvider.buildTagList(
            scene = "live_chat",
            userInfo = userInfo,
            excludeTypes = listOf(
                "trial",
                "vip_level",
                "noble"
            )
        )
        binding.commentText.setPrefixTags(ChatTagFilter.createTagSpans(commentTagList, binding.commentText))
        binding.commentText.setIdCardTag(ChatTagFilter.createIdCardSpan(userInfo.idCard))

        binding.commentText.setNameAndContent(userInfo.nickName, ResourceUtils.getString(R.string.live_chat_join_room))
    }
}
