/*
 * Builds the POST request that submits a recording to initiate-audit, sending the sm_id,
 * score_5d_total and grade keys, and expects no response body.
 */
package com.lorrenia.quasato.share.api

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.NoBody
import json.SerializedName
import network.HttpMethod

/**
 * 入库审核
 */
class InitiateAuditRepository (
    private val smId: String?,
    private val score5dTotal: Float?,
    private val grade: String?
): BaseRepository<NoBody> {
    class Req (
        @SerializedName("sm_id") val smId: String?,
        @SerializedName("score_5d_total") val score5dTotal: Float?,
        @SerializedName("grade") val grade: String?
    ): BaseRequest(){
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/recording/initiate-audit"
        }

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /**
     * This is a custom getter, so each read builds a new Req from the constructor values, and any
     * of those values may be null.
     */
    override val req: BaseRequest get() = Req(smId, score5dTotal, grade)

    override val rspClass: Class<NoBody> get() = NoBody::class.java

}
