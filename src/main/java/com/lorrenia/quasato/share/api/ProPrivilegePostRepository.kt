/*
 * Builds the POST request to use-invite-privilege for one recording, sending sm_id together with
 * the use and total counts, and expects no response body.
 */
package com.lorrenia.quasato.share.api

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.NoBody
import json.SerializedName
import network.HttpMethod

/**
 * 消耗一次 invite_audit 特权
 */
class ProPrivilegePostRepository(
    val smId:String?,
    val use:Int?,
    val total:Int?
): BaseRepository<NoBody> {
    /**
     * Only smId carries a SerializedName; use and total have none, so their JSON keys come from
     * the library's default naming.
     */
    class Req(
        @SerializedName("sm_id") val smId: String?,
        val use:Int?,
        val total:Int?
    ): BaseRequest(){
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/recording/use-invite-privilege"
        }

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    override val req: BaseRequest get() = Req(smId, use, total)

    override val rspClass: Class<NoBody> get() = NoBody::class.java

}
