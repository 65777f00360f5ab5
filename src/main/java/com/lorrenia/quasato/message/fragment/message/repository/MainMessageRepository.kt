/*
 * Declares a GET request for the latest messages that takes no parameters, and names Rsp as the
 * response class, whose items hold message aggregation models.
 */
package com.lorrenia.quasato.message.fragment.message.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import http.HttpMethod
import json.SerializedName

class MainMessageRepository : BaseRepository<MainMessageRepository.Rsp> {

    override val req: BaseRequest = Req()

    override val rspClass = Rsp::class.java


    class Req : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/messages/last"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    class Rsp : BaseResponse() {
        @JvmField
        @SerializedName("items")
        var items: MutableList<MessageAggregationModel>? = null
    }
}
