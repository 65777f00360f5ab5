/*
 * Chat message in a KTV room as parsed from JSON: the text, mentioned users, sender, decoration
 * info and a numeric message id that is 0 when the key is absent.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.DecoInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

data class KtvRoomMsgBean (
    @SerializedName("text")
    val text: String? = null,

    @SerializedName("mentioned_user_list")
    val mentionedUserList: List<UserInfo>? = null,

    @SerializedName("from_user_info")
    val fromUserInfo: UserInfo? = null,

    @SerializedName("msg_id")
    val msgId: Int = 0,

    @SerializedName("deco_info")
    val decoInfo: DecoInfo? = null
)
