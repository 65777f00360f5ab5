/*
 * Requests a binding email OTP with a GET that sends the target address under "email" and a scene
 * under "scene". The response adds nothing to BaseResponse.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

class EmailOperateSendMailRepository(
    private val email: String,
    private val scene: String
) : BaseRepository<EmailOperateSendMailRepository.Rsp> {

    /**
     * Every read of req builds a new Req from the constructor's address and scene.
     */
    override val req: BaseRequest
        get() = Req(this.email, this.scene)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @JvmField @ConfigKey("email") var email: String,
        @ConfigKey("scene") var scene: String,
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/bind/otp/email"
    }

    /**
     * Only the BaseResponse fields are parsed.
     */
    class Rsp : BaseResponse()
}
