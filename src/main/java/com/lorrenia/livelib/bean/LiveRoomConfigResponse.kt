/*
 * Response wrapping the nullable LiveRoomConfig under the data key.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LiveRoomConfigResponse : BaseResponse() {
    @SerializedName("data")
     var data: LiveRoomConfig? = null
}
