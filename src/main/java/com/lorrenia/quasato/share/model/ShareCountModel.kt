package com.lorrenia.quasato.share.model

import androidx.annotation.Keep
import json.JsonKey

/**
 * How often a share target (a ShareType's type) was used in a country. A list of them sorts the
 * most used target first.
 */
@Keep
data class ShareCountModel(
    @JsonKey("share_type") var shareType: String,
    @JsonKey("share_count") var shareCount: Long,
    @JsonKey("country_code") var countryCode: String? = null
) : Comparable<ShareCountModel> {

    override fun compareTo(other: ShareCountModel): Int = other.shareCount.compareTo(shareCount)
}
