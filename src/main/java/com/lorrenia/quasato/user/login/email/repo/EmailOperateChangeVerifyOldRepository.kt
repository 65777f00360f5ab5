/*
 * Posts a single verification code under "verification_code" to the email-modify grant endpoint
 * and parses the reply as the shared verify response.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import json.ConfigKey
import net.HttpMethod

class EmailOperateChangeVerifyOldRepository(
    private val verifyCode: String
) : BaseRepository<EmailOperateChangeVerifyOldRepository.Rsp> {

    /**
     * Every read of req builds a new Req holding the code given at construction.
     */
    override val req: BaseRequest
        get() = Req(this.verifyCode)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @JvmField @ConfigKey("verification_code") var verifyCode: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/account/email/modify/grant"
    }

    /**
     * No fields are added beyond EmailOperateVerifyBaseResp.
     */
    class Rsp : EmailOperateVerifyBaseResp()
}
