/*
 * Builds a POST request that asks the server to make the listed users admins of a fan group. The
 * constructor values become a Req body, and rspClass names the type the reply is parsed into.
 */
package com.lorrenia.chatlib.group.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import json.SerializedName
import http.HttpMethod

/**
 * 添加管理员
 */
class FansAddAdminRepository(
        groupId: String,
        ids: List<String>,
) : BaseRepository<FansAddAdminRepository.Rsp> {


    /**
     * Built once at construction, so later changes to the caller's list variable do not swap in a
     * different Req; ids are sent under the "members" key.
     */
    override val req: Req = Req(groupId, ids)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(
            @SerializedName("group_id")
            @JvmField
            var groupId: String,
            @SerializedName("members")
            @JvmField
            var ids: List<String>,
    ) : BaseRequest() {
        /**
         * The path keeps {flavor}, {language} and {density} as literal placeholders; nothing in
         * this class fills them.
         */
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/chat/fan-group/add-admin"
        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class Rsp : BaseResponse() {
        /**
         * Nullable and null by default, so a reply without an "error" key leaves it null.
         */
        @SerializedName("error")
        var error: ErrorMessageBean.ErrorBean? = null
    }
}
