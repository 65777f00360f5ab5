/*
 * Extends the base response with drawer groups, a refresh flag and connect-limit info.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveDrawerListResponse : BaseResponse() {

    @c_2("data")
    var data: List<LiveDrawerGroupEntity>? = null

    /**
     * Marked transient, so it stays out of the serialized form; it starts as true.
     */
    @Transient
    var isNeedRefresh: Boolean = true

    @c_2("charisma_connect")
    var connectLimitInfo: LiveConnectLimitEntity? = null
}
