/*
 * Queries the email status endpoint with a GET that carries the address under "email". The
 * response adds one optional message field to BaseResponse.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

class EmailOperateCurrMailStatus (
    private val email: String
) : BaseRepository<EmailOperateCurrMailStatus.Rsp> {

    /**
     * Every read of req builds a new Req from the stored address.
     */
    override val req: BaseRequest
        get() = Req(this.email)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @JvmField @ConfigKey("email") var email: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/account/email/status/v2"
    }

    /**
     * message stays null when the reply lacks it, and as a data class, Rsp's equals and toString
     * cover only message.
     */
    data class Rsp(
        @ConfigKey("message") var message: String? = null
    ) : BaseResponse()
}
