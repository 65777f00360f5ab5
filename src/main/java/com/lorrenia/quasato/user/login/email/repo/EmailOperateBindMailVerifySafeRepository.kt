/*
 * Posts a scene value and a verification code to the account-operation email OTP verify endpoint,
 * under the keys "scene" and "verification_code". The scene travels in the Req field named token,
 * but it is the annotation key that names it.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import json.ConfigKey
import net.HttpMethod

class EmailOperateBindMailVerifySafeRepository(
    private val scene: String,
    private val verifyCode: String
) : BaseRepository<EmailOperateBindMailVerifySafeRepository.Rsp> {

    /**
     * Every read of req builds a new Req from the constructor values.
     */
    override val req: BaseRequest
        get() = Req(this.scene, this.verifyCode)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @ConfigKey("scene") var token: String,
        @ConfigKey("verification_code") var verifyCode: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/account/operation/otp/email/verify"
    }

    /**
     * The response shape comes entirely from EmailOperateVerifyBaseResp.
     */
    class Rsp : EmailOperateVerifyBaseResp()
}
