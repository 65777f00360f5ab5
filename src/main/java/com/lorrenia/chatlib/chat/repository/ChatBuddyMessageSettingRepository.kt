/*
 * Sends a POST to the partner notify set endpoint carrying the one Boolean switch value given to
 * the constructor, and expects a response with no fields beyond those of BaseResponse.
 */
package com.lorrenia.chatlib.chat.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

class ChatBuddyMessageSettingRepository(isOpen: Boolean) :
    BaseRepository<ChatBuddyMessageSettingRepository.Rsp> {
    override val req: BaseRequest = Req(isOpen = isOpen)
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@c_2("autism") val isOpen: Boolean) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/partner/notify/set"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /**
     * No extra fields are declared, so a caller learns only what BaseResponse carries.
     */
    class Rsp : BaseResponse()
}
