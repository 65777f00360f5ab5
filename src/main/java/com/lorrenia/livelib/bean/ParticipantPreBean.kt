/*
 * Gson-mapped reply carrying a remaining slot count and a stream token. Both stay null when their
 * keys are absent.
 */
package com.lorrenia.livelib.bean

import com.jalbetec.model.StreamTokenInfo
import com.google.gson.annotations.SerializedName

class ParticipantPreBean {
    @JvmField
    @SerializedName("remain_solt")
    var remain_solt: Int? = null
    @JvmField
    @SerializedName("stream_token")
    var streamTokenInfo: StreamTokenInfo? = null
}
