/*
 * Pairs an optional gift with an image URL, both null by default.
 */
package com.lorrenia.live.model

import json.SerializedName

data class GiftData(
        @SerializedName("gift")
        var gift: GiftInfoModel? = null,
        @SerializedName("image_url")
        var url: String? = null
)
