package com.lorrenia.quasato.familylib.recommend.bean

import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser
import he.c_2

/**
 * 获取推荐用户列表接口
 *
 *
 * @property [familyType] 家族类型
 * @property [users] 推荐列表
 *
 */
data class ProfileRecommendUserResp(
    @c_2("callback")
    val callback: String = "",
    @c_2("family_type")
    val familyType: Int = 0,
    @c_2("users")
    val users: List<ProfileRecommendUser>? = null,
)
