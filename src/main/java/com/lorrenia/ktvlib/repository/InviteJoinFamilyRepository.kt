/*
 * Describes a POST request that sends a user id and text to the family invite endpoint, with
 * source set to 3 by Req's default, and a response holding an error message and a numeric code.
 * The repository builds the request from its constructor arguments and exposes it with the
 * response class through its overrides.
 */
package com.lorrenia.ktvlib.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

class InviteJoinFamilyRepository(userId: String, text: String) : BaseRepository<InviteJoinFamilyRepository.Rsp> {

    override val req: BaseRequest = Req(userId = userId, text = text)
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Rsp : BaseResponse() {
        @SerializedName("error_msg")
        var errorMsg: String? = null

        @SerializedName("dm_error")
        var dmError: Int = 0

        /**
         * Only dmError decides success and errorMsg is never read here; dmError starts at 0, so
         * isSuccess is true unless a nonzero value is set.
         */
        val isSuccess: Boolean
            get() = (dmError == 0)
    }

    class Req(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("text") val text: String = "",
        @SerializedName("source") val source: Int = 3
    ) : BaseRequest() {

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/family/invite"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }
}
