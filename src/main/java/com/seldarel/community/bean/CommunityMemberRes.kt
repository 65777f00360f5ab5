/*
 * Gson response holding a nullable list of CommunityRoles and a callback string, on top of
 * BaseResponse.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

@Keep
data class CommunityMemberRes(
    @SerializedName("members")
    val members: List<CommunityRoles>?,
    @SerializedName("callback")
    val callback: String?
) : BaseResponse()
