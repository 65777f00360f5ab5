/*
 * Adds to BaseResponse one nullable LiveLyricNotifyBean, labeled "data", which stays null until
 * set.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveLyricInfoResponse : BaseResponse() {
    @c_2("data")
    var liveLyricInfo: LiveLyricNotifyBean? = null
}
