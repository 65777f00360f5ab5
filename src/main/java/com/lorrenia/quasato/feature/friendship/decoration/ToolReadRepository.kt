/*
 * Posts to the same read-tool path as ReadToolRepository, but sends the key under the JSON name
 * Key rather than key. It also receives a boolean result.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

/**
 *阅读 工具
 *
 */
class ToolReadRepository(
    userId: String,
    key: String
) : BaseRepository<ToolReadRepository.Rsp> {
    /**
     * Fixed at construction, so marking another key requires a new instance.
     */
    override val req = Req(userId = userId, key = key)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(
        @SerializedName("uid") val userId: String,
        @SerializedName("Key") val key: String
    ) : BaseRequest() {
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/read-tool"
        override fun requestMode() = HttpMethod.POST
    }

    class Rsp : BaseResponse() {
        /**
         * Defaults to false, so an absent rst in the reply reads as false.
         */
        @SerializedName("rst")
        var rst: Boolean = false
    }
}
