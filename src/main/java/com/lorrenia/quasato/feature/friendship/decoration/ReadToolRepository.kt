/*
 * Sends a POST that marks a decoration tool, identified by key, as read for a user. It receives a
 * boolean result.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

/**
 * 阅读装饰工具标记
 *
 */
class ReadToolRepository(
    uid: String,
    key: String
) : BaseRepository<ReadToolRepository.Rsp> {
    /**
     * Built once from the constructor arguments, so each key to mark needs a new repository
     * instance.
     */
    override val req = Req(userId = uid, key = key)

    override val rspClass = Rsp::class.java

    class Req(
        @SerializedName("uid") val userId: String,
        @SerializedName("key") val key: String
    ) : BaseRequest() {
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/read-tool"
        override fun requestMode() = HttpMethod.POST
    }

    class Rsp : BaseResponse() {
        /**
         * Defaults to false, so a reply missing rst is read as false.
         */
        @SerializedName("rst")
        var rst: Boolean = false
    }
}
