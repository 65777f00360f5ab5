package com.lorrenia.chatlib.chat.component.text

import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.imsdk.entity.UserEntity

/** What a chat page does for a notice row's buttons and links; a page overrides what it handles, the rest does nothing. */
interface ChatInteraction {
    fun onFamilyInvite(id: String) {}
    fun onFamilyJoin(id: String) {}
    fun onPullUpKeyboard(input: String) {}
    fun onNotificationButtonClick(model: ChatNotificationMessageComponent.NotificationMessageModel) {}
    fun onGiftClick() {}
    fun onMsgTipsClick(tip: String?) {}
    fun isFollowing(): Boolean = false
    fun onFollowClick() {}
    fun onInviteCollabClick() {}
    fun onRelationshipBoxClick() {}
    fun onPostClick() {}
    fun onStrangerDescClick(tip: String?) {}
    fun onInvitedUsersClick(users: List<UserEntity>) {}
}
