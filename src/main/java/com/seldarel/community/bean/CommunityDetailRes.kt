/*
 * Gson response for a community detail request, carrying the community's details, its post tabs, a
 * posting flag and a welcome message on top of BaseResponse; JSON keys that are absent come out as
 * null.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.GeneralTabBean

@Keep
data class CommunityDetailRes(
    @SerializedName("community")
    val communityInfo: CommunityDetailInfo?,
    @SerializedName("post_tabs")
    val postTabs: List<GeneralTabBean>? = null,
    @SerializedName("enable_post")
    val enablePost: Boolean? = null,
    @SerializedName("wel_content")
    val welcomeContent: CommunityWelcomeContent? = null
) : BaseResponse()
