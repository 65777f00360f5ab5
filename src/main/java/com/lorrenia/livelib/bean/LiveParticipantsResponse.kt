/*
 * Response whose data key holds a LiveParticipantListBean; @Keep stops shrinking from removing or
 * renaming the class.
 */
package com.lorrenia.livelib.bean

import androidx.annotation.Keep
import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

@Keep
class LiveParticipantsResponse : BaseResponse() {
    @JvmField
    @SerializedName("data")
    var data: LiveParticipantListBean? = null
}
