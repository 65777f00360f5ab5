/*
 * Builds a GET request to the pro-audit-privilege endpoint with score_5d_total, grade and sm_id,
 * and parses the reply as ProAuditPrivilegeModel.
 */
package com.lorrenia.quasato.share.api

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.share.bean.ProAuditPrivilegeModel
import json.SerializedName
import network.HttpMethod

/**
 * Pro 用户入库审核特权
 */
class ProAuditPrivilegeRepository (
    private val score5dTotal: Float?,
    private val grade: String?,
    private val smId: String?
): BaseRepository<ProAuditPrivilegeModel> {
    /**
     * Parameters follow the outer constructor's order, with the score first and smId last, unlike
     * InitiateAuditRepository, so positional callers must keep that order.
     */
    class Req (
        @SerializedName("score_5d_total") val score5dTotal: Float?,
        @SerializedName("grade") val grade: String?,
        @SerializedName("sm_id") private val smId: String?
    ): BaseRequest(){
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/recording/pro-audit-privilege"
        }

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * Each read of req creates a fresh Req.
     */
    override val req: BaseRequest get() = Req(score5dTotal, grade, smId)

    override val rspClass: Class<ProAuditPrivilegeModel> get() = ProAuditPrivilegeModel::class.java

}
