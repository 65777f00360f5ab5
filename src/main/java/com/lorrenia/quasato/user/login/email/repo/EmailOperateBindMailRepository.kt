/*
 * Posts the first constructor value and a verification code to the connect/email endpoint, sending
 * them under the keys "token" and "service_code". The response type is the shared
 * EmailOperateVerifyBaseResp.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import json.ConfigKey
import net.HttpMethod

class EmailOperateBindMailRepository(
    private val email: String,
    private val verifyCode: String
) : BaseRepository<EmailOperateBindMailRepository.Rsp> {

    /**
     * Every read of req builds a new Req from the values fixed at construction.
     */
    override val req: BaseRequest
        get() = Req(this.email, this.verifyCode)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @JvmField @ConfigKey("token") var token: String,
        @ConfigKey("service_code") var verifyCode: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        /**
         * The braced segments are placeholders kept literally in this path string.
         */
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/connect/email"
    }

    /**
     * The response shape comes entirely from EmailOperateVerifyBaseResp.
     */
    class Rsp : EmailOperateVerifyBaseResp()
}
