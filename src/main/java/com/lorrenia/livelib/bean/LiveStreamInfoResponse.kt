/*
 * Push stream info response whose data is a LiveModel subclass.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.online.bean.LogConfigBean
import he.c_2

/**
 * 直播推流信息请求结果
 */
class LiveStreamInfoResponse : BaseResponse() {

    @c_2("data")
    var data: DataBean? = null

    /**
     * Adds the backend log config to LiveModel's fields; val, so Kotlin code cannot reassign it.
     */
    class DataBean : LiveModel() {
        //后台配置
        @c_2("config")
        val config: LogConfigBean? = null

    }
}
