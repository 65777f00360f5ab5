/*
 * Request body whose two IDs Gson writes as room_creator and live_id, each defaulting to zero.
 */
package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

class ReportAnchorLiveFlowRequest(
        @SerializedName("room_creator")
        val roomCreator: Long = 0,
        @SerializedName("live_id")
        val liveId: Long = 0
)
