/*
 * Response wrapping the nullable LivePkSegmentData under the data key.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LivePkSegmentBean : BaseResponse() {

    @JvmField
    @SerializedName("data")
    var data: LivePkSegmentData? = null
}
