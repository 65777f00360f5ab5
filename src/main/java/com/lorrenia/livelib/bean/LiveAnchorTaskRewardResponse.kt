/*
 * Response wrapper whose only added field is a nullable LiveAnchorTaskRewardBean annotated as
 * data.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveAnchorTaskRewardResponse : BaseResponse() {
    @c_2("data")
    var data: LiveAnchorTaskRewardBean? = null
}
