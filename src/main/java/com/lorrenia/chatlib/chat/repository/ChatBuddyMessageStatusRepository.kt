/*
 * Fetches the current state of the partner notify switch with a GET request that sends no fields
 * of its own, and exposes the returned value through Rsp.isOpen.
 */
package com.lorrenia.chatlib.chat.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

/**
 * 获取开关状态
 */
class ChatBuddyMessageStatusRepository :
    BaseRepository<ChatBuddyMessageStatusRepository.Rsp> {
    override val req: BaseRequest = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/partner/notify"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        @c_2("autism")
        var isOpen: Boolean = false
            /**
             * Callers can read the flag but not assign it, and it reads false if no value is
             * filled in.
             */
            private set
    }
}
