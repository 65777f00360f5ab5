/*
 * Builds the GET request for a tab's room filter conditions and the matching response shape, which
 * holds a list of filter beans, an error message and an error code. The repository pairs the
 * request instance with the response class it hands to BaseRepository.
 */
package com.lorrenia.ktvlib.square.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterBean
import net.HttpMethod
import serialization.ConfigKey

/**
 * 派对广场筛选
 */
class PartySquareFilterViewModel {

    internal class PartySquareFilterRepository :
        BaseRepository<PartySquareFilterRepository.PartySquareFilterRsp> {

        /**
         * The request is created once per repository, so a tabKey set on it stays set until it is
         * changed.
         */
        override val req = PartySquareFilterReq()
        override val rspClass = PartySquareFilterRsp::class.java

        class PartySquareFilterReq : BaseRequest() {
            @JvmField
            @ConfigKey("tab_key")
            var tabKey: String? = null

            override fun requestMode(): HttpMethod = HttpMethod.GET

            /**
             * The braced segments are left as placeholders here and are not filled in by this
             * class.
             */
            override fun api(): String =
                "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-room-filter-condition"
        }

        class PartySquareFilterRsp : BaseResponse() {
            @JvmField
            @ConfigKey("data")
            var data: List<PartySquareFilterBean>? = null

            @JvmField
            @ConfigKey("error_msg")
            var errorMsg: String? = null

            @JvmField
            @ConfigKey("dm_error")
            var dmError: Int = 0
        }
    }

}
