/*
 * A tagged group of recommended communities with its tag name and id, row and column values and
 * the community list; Gson fills a missing tagId, row or column with zero.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BasicCommunityInfo

@Keep
data class CommunityFeedRecGroupBean(
    @SerializedName("tag_name")
    val tagName: String? = null,
    @SerializedName("tag_id")
    val tagId: Long,
    @SerializedName("row")
    val rowNum: Int,
    @SerializedName("column")
    val columnNum: Int,
    @SerializedName("community_list")
    val communityList: List<BasicCommunityInfo>? = null,
)
