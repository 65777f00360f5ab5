/*
 * Response wrapping a nullable recommended LiveInfoBean under the data key.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LiveRecommendResponse : BaseResponse() {
    @SerializedName("data")
    var data: LiveInfoBean? = null
}
