/*
 * Removes one user's admin role in a fan group with a DELETE call that carries group_id and
 * user_id. Rsp adds no fields beyond BaseResponse.
 */
package com.lorrenia.chatlib.group.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName
import http.HttpMethod

/**
 * 解除群管理
 */
class ChatGroupRemoveAdminRepository(
    groupId: String,
    userId: String,
) : BaseRepository<ChatGroupRemoveAdminRepository.Rsp> {

    /**
     * Kept as a readable property, unlike userId, which only feeds Req.
     */
    val groupId = groupId
    override val req: Req = Req(groupId, userId)

    override val rspClass: Class<Rsp> = Rsp::class.java

    /**
     * Declared inner, so each Req holds a reference to its enclosing repository and can only be
     * created from an instance, as req is.
     */
    inner class Req(@SerializedName("group_id")
                    @JvmField
                    var groupId: String,
                    @SerializedName("user_id")
                    @JvmField
                    var userId: String,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/chat/fan-group/del-admin"
        override fun requestMode(): HttpMethod = HttpMethod.DELETE

    }

    class Rsp : BaseResponse()
}
