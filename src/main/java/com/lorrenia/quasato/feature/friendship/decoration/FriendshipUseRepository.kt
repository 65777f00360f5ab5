/*
 * Sends a POST that applies or removes a decoration tool for a user, naming the tool by id and
 * key. It reads back a single boolean result.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

/**
 * 装饰工具使用
 *
 */
class FriendshipUseRepository(
    userId: String,
    toolId: Long,
    isUse: Boolean,
    key: String
) : BaseRepository<FriendshipUseRepository.Rsp> {
    /**
     * The request is fixed at construction from all four arguments, so each use call needs its own
     * repository instance.
     */
    override val req = Req(userId = userId, toolId = toolId, isUse = isUse, key = key)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(
        @SerializedName("uid") val userId: String,
        @SerializedName("tool_id") val toolId: Long,
        @SerializedName("is_use") val isUse: Boolean,
        @SerializedName("Key") val key: String
    ) : BaseRequest() {
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/use-tool"
        override fun requestMode() = HttpMethod.POST
    }

    class Rsp : BaseResponse() {
        /**
         * Defaults to false, so a reply without rst reads as false.
         */
        @SerializedName("rst")
        var rst: Boolean = false
    }
}
