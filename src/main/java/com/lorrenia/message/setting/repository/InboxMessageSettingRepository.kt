/*
 * Describes a GET call to the message-switch path, whose braces hold placeholders, for reading
 * message settings. The reply is typed as Rsp, which carries an optional list of group models. req
 * and rspClass hand these to BaseRepository.
 */
package com.lorrenia.message.setting.repository

import com.lorrenia.message.setting.component.InboxMessageSettingGroupComponent
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import network.HttpMethod

class InboxMessageSettingRepository : BaseRepository<InboxMessageSettingRepository.Rsp> {

    override val req: BaseRequest = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/push/message-switch"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        /**
         * Null until filled, and it may stay null if the reply has no list. The private setter
         * stops callers from assigning it.
         */
        var data: List<InboxMessageSettingGroupComponent.GroupModel>? = null
            private set
    }
}
