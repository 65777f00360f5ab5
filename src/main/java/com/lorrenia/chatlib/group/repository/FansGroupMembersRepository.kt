/*
 * Loads the members of a fan group filtered by keyword and scene, and reports the caller's role
 * and the group's capacity. As in the club member lookup, a non-blank callback replaces the whole
 * Req with a RequestUrl built from it. So groupId, keyword and scene only shape a request made
 * without one. Rsp carries the members plus a callback string that can be fed into the next call.
 */
package com.lorrenia.chatlib.group.repository

import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.RequestUrl
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName
import http.HttpMethod

class FansGroupMembersRepository(groupId: String,
                                 keyword: String,
                                 scene: String? = null,
                                 callback: String? = null,
) : BaseRepository<FansGroupMembersRepository.Rsp> {


    override val req: BaseRequest = if (callback != null && callback.isNotBlank()) {
        RequestUrl(callback)
    } else {
        // Req.scene cannot be null, so a null scene is replaced by an empty string before it is
        // stored.
        Req(groupId, keyword, scene ?: "")
    }

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@SerializedName("group_id")
              @JvmField
              var groupId: String,
              @SerializedName("keyword")
              @JvmField
              var keyword: String,
              @SerializedName("scene")
              @JvmField
              var scene: String,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/fans/members"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        /**
         * Kept as the raw Int from the reply; a reply without this key leaves 0.
         */
        @SerializedName("my_fan_group_role_id")
        var myFanGroupRole: Int = 0

        @SerializedName("callback")
        var callback: String? = null

        /**
         * maxNum and currentNum both default to 0 when absent, so a reply missing them reads as 0
         * of 0 rather than failing.
         */
        @SerializedName("max_num")
        var maxNum: Int = 0

        @SerializedName("current_num")
        var currentNum: Int = 0

        @SerializedName("members")
        var items: List<GroupMembersBean>? = null
    }
}
