/*
 * Response wrapper that adds a nullable LiveConnectUserBean, annotated as data, as a public Java
 * field.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveConnectUserResponse : BaseResponse() {
    @JvmField
    @c_2("data")
    var data: LiveConnectUserBean? = null
}
