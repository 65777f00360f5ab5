/*
 * Request body posted by getAdRewarded, mapping each property to a snake_case JSON key.
 */
package com.lorrenia.quasato.shared.ad.rewarded.bean

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings, null properties are left out of the JSON, while abType is always
 * written and is 0 unless set.
 */
class AdRewardRequest(

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("song_id")
    var songId: String? = null,

    @SerializedName("ad_key")
    var adKey: String? = null,

    @SerializedName("ab_type")
    var abType: Int = 0,

    @SerializedName("ad_a_type")
    var adAType: String? = null,

    @SerializedName("ad_u_key")
    var adUKey: String? = null,

    @SerializedName("platform_code")
    var platformCode: Int? = null,

    @SerializedName("trans_id")
    var transId: String? = null,

    @SerializedName("trans_type")
    var transType: String? = null
)
