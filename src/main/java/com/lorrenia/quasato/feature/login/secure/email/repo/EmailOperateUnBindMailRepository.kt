/*
 * Posts the verification code to the disconnect/email endpoint, on a Req that is rebuilt from the
 * constructor value on each access to req. The field is annotated with the key service_code.
 * BaseRepository consumes req and rspClass, and the reply is parsed as Rsp, which adds nothing to
 * EmailOperateVerifyBaseResp.
 */
package com.lorrenia.quasato.feature.login.secure.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import he.c_2
import http.HttpMethod

class EmailOperateUnBindMailRepository(
    private val verifyCode: String
) : BaseRepository<EmailOperateUnBindMailRepository.Rsp> {

    override val req: BaseRequest get() {
        return Req(verifyCode)
    }

    class Req(
        @c_2("service_code")
        @JvmField
        var verifyCode: String
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/disconnect/email"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    override val rspClass: Class<Rsp> get() {
        return Rsp::class.java
    }

    class Rsp : EmailOperateVerifyBaseResp()
}
