/*
 * Describes a POST to the message-switch update path that sends changed settings. The constructor
 * list goes straight into Req, which tags it as the "settings" field. Rsp adds nothing to
 * BaseResponse.
 */
package com.lorrenia.message.setting.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName
import network.HttpMethod

class InboxMessageSettingUpdateRepository(val settings: List<Map<String, Int>>) : BaseRepository<InboxMessageSettingUpdateRepository.Rsp> {
    override val req: BaseRequest = Req(settings)
    override val rspClass: Class<Rsp> = Rsp::class.java

    /**
     * Each map pairs String keys with Int values, taken as given, with no checking here.
     */
    class Req(@field:SerializedName("settings") val settings: List<Map<String, Int>>) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/push/message-switch/update"
        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class Rsp : BaseResponse()
}
