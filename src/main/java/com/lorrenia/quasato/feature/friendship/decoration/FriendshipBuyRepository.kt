/*
 * Sends a POST to the buy-tool endpoint with the user id as "uid" and the tool id as "tool_id",
 * and reads back a single boolean result. Req supplies the path and the method, and rspClass tells
 * the base repository which type to parse the response into.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.SerializedName
import j90.HttpMethod

class FriendshipBuyRepository(
    userId: String,
    toolId: Long
) : BaseRepository<FriendshipBuyRepository.Rsp> {
    override val req = Req(userId, toolId)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(
        @JvmField @SerializedName("uid") val userId: String,
        @JvmField @SerializedName("tool_id") val toolId: Long
    ) :
        BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/buy-tool"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST;
        }
    }

    class Rsp() : BaseResponse() {
        /**
         * Stays false when the response has no "rst" key.
         */
        @JvmField
        @SerializedName("rst")
        var rst: Boolean = false
    }

}
