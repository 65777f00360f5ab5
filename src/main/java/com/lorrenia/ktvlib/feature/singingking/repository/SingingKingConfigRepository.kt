/*
 * Builds the singing-king switch call: room id, start flag, model id and king id go into Req and
 * are posted to the switch path, and Rsp reads dm_error and error_msg and reports the outcome
 * through isSuccess.
 */
package com.lorrenia.ktvlib.feature.singingking.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

/**
 * 唱歌王实时配置
 */
class SingingKingConfigRepository(
    roomId: Long,
    isStart: Boolean,
    modelId: Int,
    kingId: Long
) : BaseRepository<SingingKingConfigRepository.Rsp> {


    override val req: BaseRequest =
        SingingKingConfigRepository.Req(roomId, isStart, modelId, kingId)
    override val rspClass: Class<SingingKingConfigRepository.Rsp> =
        SingingKingConfigRepository.Rsp::class.java


    /**
     * Unlike the box requests these fields have no defaults, so every value must be passed in.
     */
    class Req(
        @c_2("room_id")
        val roomId: Long,
        @c_2("is_start")
        val isStart: Boolean,
        @c_2("model_id")
        val modelId: Int,
        @c_2("king_id")
        val kingId: Long
    ) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/singing-king/switch"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class Rsp : BaseResponse() {

        @c_2("dm_error")
        var dmError: Int = 0

        @c_2("error_msg")
        var errorMsg: String? = null

        /**
         * Only a dm_error of 0 counts as success: 0 gives true, any other code such as 5 gives
         * false, and errorMsg is not looked at.
         */
        val isSuccess
            get() = dmError == 0
    }
}
