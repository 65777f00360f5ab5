/*
 * Data holder pairing a user with optional chat text and uuid, plus a gift that can be replaced
 * later.
 */
package com.lorrenia.quasato.online.view.comment.bean

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

data class ChatCommentTagBean(
    val userInfo: UserInfo,
    val chatContent: String? = null,
    val uuid: String? = null,
    var gift : GiftInfoModel? = null
)
