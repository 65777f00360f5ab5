/*
 * Response for one page of a profile's community posts: JSON keys post_num, items and callback map
 * to nullable properties, and each is null when its key is missing.
 */
package com.seldarel.community.ui.profile.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import json.SerializedName

@Keep
class ProfileCommunityPostResult(
    @SerializedName("post_num")
    val totalCount: Int? = null,

    @SerializedName("items")
    val items: List<TrendResponseItemModel>? = null,

    @SerializedName("callback")
    val callback: String? = null,
) : BaseResponse()
