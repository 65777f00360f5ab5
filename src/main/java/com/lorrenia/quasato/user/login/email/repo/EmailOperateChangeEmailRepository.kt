/*
 * Posts an email change carrying two verification codes and the new address, under the keys
 * "verification_code_1", "email" and "verification_code_2". The constructor order matches that
 * request order.
 */
package com.lorrenia.quasato.user.login.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import json.ConfigKey
import net.HttpMethod

class EmailOperateChangeEmailRepository(
    private val oldVerifyCode: String,
    private val newEmail: String,
    private val newVerifyCode: String
) : BaseRepository<EmailOperateChangeEmailRepository.Rsp> {

    /**
     * All three arguments are Strings, so passing them in another order would still compile but
     * send each value under the wrong key.
     */
    override val req: BaseRequest
        get() = Req(this.oldVerifyCode, this.newEmail, this.newVerifyCode)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(
        @JvmField @ConfigKey("verification_code_1") var oldVerifyCode: String,
        @JvmField @ConfigKey("email") var newEmail: String,
        @JvmField @ConfigKey("verification_code_2") var newVerifyCode: String
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/account/email/modify"
    }

    /**
     * The response shape comes entirely from EmailOperateVerifyBaseResp.
     */
    class Rsp : EmailOperateVerifyBaseResp()
}
