/*
 * Builds a POST request to the chat intimate-config-update endpoint from a friend uid, an id, a
 * type and an action. It exposes that request as req and names Rsp as the response class, which
 * adds no fields to BaseResponse.
 */
package com.lorrenia.chatlib.profile.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

class ChatIntimateSetRepository(
    friendUid: Long,
    id: Long,
    type: String,
    action: Int
) : BaseRepository<ChatIntimateSetRepository.Rsp> {
    /**
     * The uid arrives as a Long but Req holds it as a String, so it is converted here; for
     * example, 42L becomes "42".
     */
    override val req: BaseRequest = Req(friendUid.toString(), id, type, action)

    override val rspClass = Rsp::class.java

    class Req(
        @c_2("friend_uid") val friendUid: String,
        @c_2("id") val id: Long,
        @c_2("type") val type: String,
        @c_2("action") val action: Int,
    ) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/app/chat/intimate-config-update"
        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class Rsp : BaseResponse()
}
