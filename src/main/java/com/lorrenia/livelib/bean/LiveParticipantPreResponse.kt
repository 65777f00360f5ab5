/*
 * Response wrapping a nullable ParticipantPreBean read from the data key.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LiveParticipantPreResponse : BaseResponse() {
    @JvmField
    @SerializedName("data")
    var data: ParticipantPreBean? = null
}
