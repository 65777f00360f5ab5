/*
 * Parcelable configuration response that extends BaseApiResponse, so it also carries the error
 * field. Every field, including the content sizes, filters, partner tags, sing times and guide, is
 * nullable and defaults to null.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuddyConfigResponse (
    @SerializedName("content_size")
    val contentSize: List<Int>? = null,
    @SerializedName("filter")
    val filter: List<Filter>? = null,
    @SerializedName("partner_tag_list")
    val partnerTagList: List<PartnerTag>? = null,
    @SerializedName("sing_time")
    val singTime: List<Int>? = null,
    @SerializedName("guide")
    val guide: Guide? = null,
): BaseApiResponse(),Parcelable
