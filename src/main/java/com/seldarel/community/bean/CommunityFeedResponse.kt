/*
 * Gson response for the community feed, made of recommendation groups, feed items, the user's own
 * communities, a banner, a create-entry flag, a callback string and an error object. The
 * recommendation groups parse from either recommend_communitys or recommend_communities through
 * Gson's alternate name, and if both keys appear, the one read last wins.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.general.bean.CommunityBannerBean
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel

@Keep
class CommunityFeedResponse(
    @SerializedName("show_create_enter")
    val showCreateEntry: Boolean?,
    @SerializedName("recommend_communitys", alternate = ["recommend_communities"])
    val communityList: List<CommunityFeedRecGroupBean>? = null,
    @SerializedName("items")
    val tweets: List<TrendResponseItemModel>? = null,
    @SerializedName("callback")
    val callback: String? = null,
    @SerializedName("err")
    val error: ErrorMessageBean.ErrorBean? = null,
    @SerializedName("my_community")
    val myCommunity: List<BasicCommunityInfo>? = null,
    @SerializedName("banner")
    val banner: CommunityBannerBean? = null
) : BaseResponse()
