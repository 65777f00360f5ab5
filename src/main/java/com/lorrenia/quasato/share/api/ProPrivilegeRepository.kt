/*
 * Builds the GET request for the pro-invite-privilege endpoint and parses the reply as
 * ProInvitePrivilegeModel.
 */
package com.lorrenia.quasato.share.api

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.share.bean.ProInvitePrivilegeModel
import json.SerializedName
import network.HttpMethod

/**
 * smId defaults to null, so the repository can be created without naming a recording, and Req then
 * carries a null sm_id.
 */
class ProPrivilegeRepository(private val smId: String? = null): BaseRepository<ProInvitePrivilegeModel> {
    class Req(@SerializedName("sm_id") val smId: String?) : BaseRequest(){

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/recording/pro-invite-privilege"
        }

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * A fresh Req is built on every read of req.
     */
    override val req: BaseRequest get() = Req(smId)

    override val rspClass: Class<ProInvitePrivilegeModel> get() = ProInvitePrivilegeModel::class.java
}
