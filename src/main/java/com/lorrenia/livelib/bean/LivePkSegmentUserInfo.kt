/*
 * Per-user PK segment record: score, user id, winning streak count, icon and the segment id that
 * LivePkSegmentData.getSegmentIdByUid returns for that user.
 */
package com.lorrenia.livelib.bean

import json.SerializedName

class LivePkSegmentUserInfo {
    @JvmField
    @SerializedName("user_score")
    var userScore: Int = 0

    @JvmField
    @SerializedName("user_id")
    var userId: Long = 0

    @JvmField
    @SerializedName("winning_streak_count")
    var winCount: Int = 0

    @JvmField
    @SerializedName("icon")
    var segmentICon: String? = null

    @JvmField
    @SerializedName("segment_id")
    var segmentId: String? = null
}
