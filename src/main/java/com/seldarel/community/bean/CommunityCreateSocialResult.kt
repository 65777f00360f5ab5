/*
 * Response holding the nullable community_id field, alongside whatever BaseResponse carries.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

@Keep
data class CommunityCreateSocialResult
(@SerializedName("community_id")
    val communityId: Int?
) : BaseResponse() {
}
