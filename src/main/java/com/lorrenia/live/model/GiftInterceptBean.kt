/*
 * Holds an intercept flag, which defaults to false but is nullable, and an optional deep link.
 */
package com.lorrenia.live.model

import json.SerializedName

class GiftInterceptBean{

    @JvmField
    @SerializedName("is_intercept")
    var isIntercept: Boolean? = false

    @JvmField
    @SerializedName("deep_link")
    var deeplink: String? = null
}
