/*
 * Requests an unbind email OTP with a parameterless GET and parses a response that adds an
 * optional message.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

/**
 * There are no constructor arguments, so every instance builds an identical request.
 */
class EmailOperateSendToCurrentMailRepository : BaseRepository<EmailOperateSendToCurrentMailRepository.Rsp> {

    override val req: BaseRequest
        get() = Req()

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/unbind/otp/email"
    }

    /**
     * message defaults to null when the reply lacks it.
     */
    data class Rsp(
        @ConfigKey("message") var message: String? = null
    ) : BaseResponse()
}
