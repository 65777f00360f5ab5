/*
 * Adds the sticker data object, keyed data, to the BaseResponse fields.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveStickersDataResponse : BaseResponse() {

    @c_2("data")
    var stickersData: LiveStickersData? = null
}
