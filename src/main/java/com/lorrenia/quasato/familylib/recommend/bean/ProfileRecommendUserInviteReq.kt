package com.lorrenia.quasato.familylib.recommend.bean

import he.c_2

/**
 * 邀请推荐用户请求参数
 *
 *
 * @property [userId] 用户id
 * @property [text] 要发的消息
 * @property [source] 发源
 *
 */
data class ProfileRecommendUserInviteReq(
    @c_2("user_id")
    val userId: String = "",
    @c_2("text")
    val text: String = "",
    @c_2("source")
    val source: Int = 0,
)
