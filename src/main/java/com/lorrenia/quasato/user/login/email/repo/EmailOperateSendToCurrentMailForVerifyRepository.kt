/*
 * Requests an account-operation email OTP with a GET whose only parameter is the scene; no address
 * is sent. The response adds an optional message.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

class EmailOperateSendToCurrentMailForVerifyRepository(
    private val scene: String
) : BaseRepository<EmailOperateSendToCurrentMailForVerifyRepository.Rsp> {

    /**
     * Every read of req builds a new Req holding the stored scene.
     */
    override val req: BaseRequest
        get() = Req(this.scene)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @ConfigKey("scene") var scene: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/account/operation/otp/email"
    }

    /**
     * message defaults to null when the reply lacks it, and as a data class, Rsp's equals and
     * toString cover only message.
     */
    data class Rsp(
        @ConfigKey("message") var message: String? = null
    ) : BaseResponse()
}
