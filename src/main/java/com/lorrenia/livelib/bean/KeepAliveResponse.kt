/*
 * Wraps an optional DataBean holding an expiry timestamp and a reason, read and written only
 * through getData and setData on a private field.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class KeepAliveResponse : BaseResponse() {

    @c_2("data")
    private var data: DataBean? = null

    fun getData(): DataBean? = data

    /**
     * Takes a non-null DataBean, so data cannot be set back to null through this setter.
     */
    fun setData(data: DataBean) {
        this.data = data
    }

    class DataBean {
        @c_2("expire_timestamp")
        var expire_timestamp: Long = 0

        @c_2("reason")
        var reason: String? = null

    }
}
