/*
 * Sends the verification code passed to the constructor as service_code in a POST to the
 * disconnect-email endpoint, and reads the reply as Rsp, which adds nothing to
 * EmailOperateVerifyBaseResp.
 */
package com.lorrenia.quasato.user.login.email.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import net.HttpMethod

class EmailOperateUnBindMailRepository(private val verifyCode: String) : BaseRepository<EmailOperateUnBindMailRepository.Rsp> {
    /**
     * Each read wraps the constructor's verifyCode in a new Req, so one repository instance always
     * sends the same code.
     */
    override val req: BaseRequest get() {
        return Req(verifyCode)
    }

    override val rspClass: Class<Rsp> get() {
        return Rsp::class.java
    }

    class Rsp : EmailOperateVerifyBaseResp()

    class Req(
        @field:ConfigKey("service_code")
        @JvmField
        var verifyCode: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/disconnect/email"
        }

    }
}
