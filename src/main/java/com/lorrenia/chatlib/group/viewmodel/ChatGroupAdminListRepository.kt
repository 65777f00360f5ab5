/*
 * Requests the admin list of one fan group by GET, with group_id as its only parameter. Rsp
 * returns the current admins in members and the limit in maxAdminNum, so a caller can compare the
 * list size against that limit.
 */
package com.lorrenia.chatlib.group.viewmodel

import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName
import http.HttpMethod

/**
 * 群管理的列表
 */
class ChatGroupAdminListRepository(
        groupId: String,
) : BaseRepository<ChatGroupAdminListRepository.Rsp> {


    override val req: Req = Req(groupId)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@SerializedName("group_id")
              @JvmField
              var groupId: String,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/chat/fan-group/admin-list"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        @SerializedName("members")
        var members: List<GroupMembersBean>? = null
        /**
         * Defaults to 0 when the reply lacks the key; members stays null, not empty, in the same
         * case.
         */
        @SerializedName("max_admin_num")
        var maxAdminNum: Int = 0
    }
}
