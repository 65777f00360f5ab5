/*
 * Declares the community network calls as an annotated interface: community search, the
 * recommended list, profile group and post lists, and posting a browse log. Three calls take a
 * full url argument instead of a fixed path, and four return an o_2 wrapper, while the recommend
 * call is a suspend function that returns its parsed result directly.
 */
package com.seldarel.community.network

import bd1.f_2
import bd1.t_2
import bd1.y_2
import com.seldarel.community.bean.CommunityRecommendRes
import com.seldarel.community.ui.profile.bean.ProfileCommunityPostResult
import com.seldarel.community.ui.profile.bean.ProfileCommunitySubGroupResult
import mk.BucketViewModel
import n71.o_2
import o90.ApiResponse

interface ApiService {

    @f_2
    fun getCommunitySearchList(@y_2 url: String, @t_2("keyword") keyword: String?): o_2<BucketViewModel>

    /**
     * No parameter binds the flavor, language and density placeholders in this path.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/community/recommend-list")
    suspend fun getRecommendCommunity(): CommunityRecommendRes

    @f_2
    fun getProfileCommunityGroupList(
        @y_2
        url: String
    ): o_2<ProfileCommunitySubGroupResult>

    @f_2
    fun getProfileCommunityPostList(@y_2 url: String): o_2<ProfileCommunityPostResult>

    /**
     * The body is a map from names to Long values, and no key names are fixed here.
     */
    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/community/browse-log")
    fun postBrowseLog(@bd1.a_2 params: Map<String, Long>): o_2<ApiResponse>
}
