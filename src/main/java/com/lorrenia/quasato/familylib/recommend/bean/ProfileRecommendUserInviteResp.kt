package com.lorrenia.quasato.familylib.recommend.bean

import he.c_2

/**
 * 邀请推荐用户返回结果
 */
data class ProfileRecommendUserInviteResp(
    @c_2("join_status")
    val joinStatus: Int = 0,
)
