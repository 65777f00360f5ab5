/*
 * Chat skin settings: background and bottom icon images, an intimate-chat flag that defaults to
 * false, a list of bubble skins, and a string-to-string map for user bubbles.
 */
package com.lorrenia.chatlib.chat.model

import he.c_2

data class ChatSkinConfigResp(@c_2("chat_background") val chatBackground: String? = null,
                              @c_2("chat_bottom_icon") val chatBottomIcon: String? = null,
                              @c_2("IsShowIntimateChat") val isShowIntimateChat: Boolean = false,
                              @c_2("bubble_infos") val bubbleInfos: List<BubbleInfos>? = null,
                              @c_2("user_bubble_map") val userBubbleMap: Map<String, String>? = null) {

    /**
     * One bubble skin entry: its id and the URL used during chat.
     */
    data class BubbleInfos(@c_2("bubble_id") val bubbleId: String? = null, // 皮肤id
                           @c_2("url") val url: String = ""// 聊天时候的本次url
    )
}
