/*
 * Asks to join a community chat group by group id and community id with a GET request. The reply
 * reports failure through an optional error bean, and isSuccess turns that bean into a yes or no.
 */
package com.seldarel.community.network

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import j90.HttpMethod

class CommunityJoinChatGroupRepository(
    chatGroupId: Long,
    communityId: Long
) : BaseRepository<CommunityJoinChatGroupRepository.Rsp> {

    class Rsp : BaseResponse() {
        /**
         * The error may arrive under error, err or dm_error, and any of these keys fills this same
         * field.
         */
        @c_2(value = "error", alternate = ["err", "dm_error"])
        @JvmField
        var error: ErrorMessageBean.ErrorBean? = null
        /**
         * Success means there is no error or its code is 0. For example, a missing error gives 0
         * == 0, which is true, while code 403 gives false.
         */
        fun isSuccess(): Boolean {
            return (error?.code ?: 0) == 0
        }
    }

    class Req(
        @c_2("group_id")
        val groupId: Long,
        @c_2("community_id")
        val communityId: Long
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/community/chat/join"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * The first constructor argument, chatGroupId, is sent as group_id.
     */
    override val req: BaseRequest = Req(chatGroupId, communityId)
    override val rspClass: Class<Rsp> = Rsp::class.java
}
