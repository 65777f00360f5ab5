/*
 * Holds a community recommendation response on top of BaseResponse. It carries a nullable flag for
 * showing the create-community entry, recommended communities, trend items, a callback string and
 * an error object, and every field but the flag defaults to null.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import he.c_2

@Keep
class CommunityRecommendRes(
    // 是否显示建社区入口
    @c_2("show_create_enter")
    val showCreateEntry: Boolean?,
    // 推荐社区列表
    @c_2("community_list")
    val communityList: List<BasicCommunityInfo>? = null,
    // 动态列表
    @c_2("items")
    val tweets: List<TrendResponseItemModel>? = null,
    @c_2("callback")
    val callback: String? = null,
    @c_2("err")
    val error: ErrorMessageBean.ErrorBean? = null
) : BaseResponse()
