/*
 * Holds gift explanation text, banners, links and a travel flag; the icon getter turns an empty or
 * null stored path into null instead of a bare prefix.
 */
package com.lorrenia.live.model

import android.text.TextUtils

import common.RedDotManager

import json.SerializedName

class GiftExplain {

    @JvmField
    @SerializedName("text")
    var text: String? = null

    // Relative icon path from the server, returned with the URL prefix prepended
    @SerializedName("icon")
    var icon: String? = null
        get() = if (TextUtils.isEmpty(field)) null else RedDotManager.urlPrefix + field

    @JvmField
    @SerializedName("gift_banner_list")
    var bannerList: List<GiftBannerBean>? = null

    @JvmField
    @SerializedName("deeplink")
    var deeplink: String? = null

    /**
     * Nullable despite defaulting to false, so callers must handle null as well as false.
     */
    @JvmField
    @SerializedName("is_travel_gift")
    var isTravel: Boolean? = false

    @JvmField
    @SerializedName("explain_url")
    var explainUrl: String? = null
}
