package com.seldarel.community.ui.view

/** What the community home does when the user confirms joining the community's group chat. */
interface CommunityHomeChatListener {
    fun onChatClick()

    /** The chat row's confirm, as the row calls it. */
    fun onChatConfirm() = onChatClick()
}
