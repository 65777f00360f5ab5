/*
 * Fetches fan club members that match a keyword by GET. A first call with no callback sends
 * group_id and keyword through Req. A later call can pass in the callback string from an earlier
 * Rsp, and then the request goes to that URL, with groupId and keyword ignored.
 */
package com.lorrenia.chatlib.group.repository

import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.RequestUrl
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName
import http.HttpMethod

class FansClubMembersRepository(groupId: String,
                                keyword: String,
                                callback: String? = null,
) : BaseRepository<FansClubMembersRepository.Rsp> {


    /**
     * Null, empty and whitespace-only callbacks all fall through to Req. For example, callback "
     * " builds Req(groupId, keyword), while any non-blank string becomes the whole request.
     */
    override val req: BaseRequest = if (callback != null && callback.isNotBlank()) {
        RequestUrl(callback)
    } else {
        Req(groupId, keyword)
    }

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@SerializedName("group_id")
              @JvmField
              var groupId: String,
              @SerializedName("keyword")
              @JvmField
              var keyword: String,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/fans/fan-club-members"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {

        /**
         * Null when the reply omits it. Passing it back into the constructor switches the next
         * request to RequestUrl.
         */
        @SerializedName("callback")
        var callback: String? = null

        @SerializedName("members")
        var items: List<GroupMembersBean>? = null
    }
}
