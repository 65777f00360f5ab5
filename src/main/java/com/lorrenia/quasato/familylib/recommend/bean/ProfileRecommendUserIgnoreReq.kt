package com.lorrenia.quasato.familylib.recommend.bean

import he.c_2

/**
 * 忽略推荐用户请求参数
 *
 *
 * @property [userId] 用户id
 *
 */
data class ProfileRecommendUserIgnoreReq(
    @c_2("user_id")
    val userId: String = ""
)
