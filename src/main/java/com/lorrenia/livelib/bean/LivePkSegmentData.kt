/*
 * Holds PK segment lookup tables. Callers go from a uid string to a segment id with
 * getSegmentIdByUid, then from that id to segment details with getSegmentInfoBySegmentId, whose
 * icon is joined to baseUrl.
 */
package com.lorrenia.livelib.bean

import android.text.TextUtils
import json.SerializedName

class LivePkSegmentData {
    @JvmField
    @SerializedName("base_url")
    var baseUrl = ""

    @JvmField
    @SerializedName("segment_dic")
    var segmentDic: Map<String, LivePkSegmentInfo>? = null

    @JvmField
    @SerializedName("users_info")
    var userInfo: Map<String, LivePkSegmentUserInfo>? = null

    @JvmField
    @SerializedName("jump_url_v2")
    var jumpUrlV2: String? = null

    @JvmField
    @SerializedName("is_show_segment")
    var isShowSegment: Boolean = false

    fun getJumpUrl(anchorUid: Long): String {
        if (TextUtils.isEmpty(jumpUrlV2)) {
            return ""
        } else {
            // For example, jumpUrlV2 "p?a=1" with anchorUid 42 gives "p?a=1&anchor_uid=42"; a null
            // or empty jumpUrlV2 returns "".
            return "${jumpUrlV2}&anchor_uid=$anchorUid"
        }
    }

    fun getSegmentIdByUid(uid: String): String? {
        // A null user table or an unknown uid both yield null.
        val userDic = userInfo ?: return null
        return userDic[uid]?.segmentId
    }

    fun getSegmentInfoBySegmentId(id: String): LivePkSegmentInfo? {
        val info = segmentDic?.get(id)
        info?.apply {
            // Prefixes baseUrl to the icon path; for example, base "cdn/" and icon "a.png" give
            // "cdn/a.png".
            segmentICon = "${this@LivePkSegmentData.baseUrl}${segmentICon}"
        }
        return info
    }
}
