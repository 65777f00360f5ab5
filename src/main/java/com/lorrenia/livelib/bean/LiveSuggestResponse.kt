/*
 * Response holding a mutable, possibly null list of suggestion beans under data.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

/**
 * 获取推荐内容
 */
class LiveSuggestResponse : BaseResponse() {

    @c_2("data")
    var data: MutableList<LiveSuggestBean>? = null

}
