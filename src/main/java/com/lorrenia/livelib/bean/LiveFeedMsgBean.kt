/*
 * Carries one live feed message: its text, the mentioned and sending users, an id, decoration and
 * style.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.smgateway.bean.ChatMsgStyle
import com.lorrenia.quasato.online.smgateway.bean.DecoInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

data class LiveFeedMsgBean(
    @c_2("text")
    val text: String? = null,
    @c_2("mentioned_user_list")
    val mentionedUserList: List<UserInfo>? = null,
    @c_2("from_user_info")
    val fromUserInfo: UserInfo? = null,
    @c_2("msg_id")
    val msgId: Int = 0,
    @c_2("deco_info")
    val decoInfo: DecoInfo? = null,
    @c_2("msg_style")
    val msgStyle: ChatMsgStyle? = null
)
