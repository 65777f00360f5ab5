/*
 * Carries the user's community record on top of BaseResponse: a nullable applied-before flag, the
 * joined communities as CommunityDetailInfo entries, and a callback string.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
class CommunityRecordRes(
    // 是否有申请过
    @c_2("has_apply")
    val hasAppy: Boolean?,
    // 已加入的列表
    @c_2("community_list")
    val communityList: List<CommunityDetailInfo>? = null,
    @c_2("callback")
    val callback: String? = null
) : BaseResponse()
