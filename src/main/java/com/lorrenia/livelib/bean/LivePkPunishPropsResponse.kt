/*
 * Response wrapping the nullable LivePkPunishPropsBean under the data key.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LivePkPunishPropsResponse : BaseResponse() {

    @SerializedName("data")
    var data: LivePkPunishPropsBean? = null
}
