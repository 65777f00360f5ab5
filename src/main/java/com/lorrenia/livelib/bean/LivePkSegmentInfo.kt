/*
 * Details of one PK segment: score, name, icon path and id; LivePkSegmentData adds its base URL to
 * the icon.
 */
package com.lorrenia.livelib.bean

import json.SerializedName

class LivePkSegmentInfo {
    @JvmField
    @SerializedName("score")
    var segmentScore = 0L

    @JvmField
    @SerializedName("name")
    var segmentName: String? = null

    @JvmField
    @SerializedName("icon")
    var segmentICon: String? = null

    @JvmField
    @SerializedName("id")
    var segmentId: String? = null
}
