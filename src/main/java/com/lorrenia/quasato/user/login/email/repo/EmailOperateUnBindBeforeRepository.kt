/*
 * Describes a GET request with no fields of its own to the unbind-email other-login-type endpoint,
 * and reads the reply into Rsp, whose loginType comes from the JSON key login_type.
 */
package com.lorrenia.quasato.user.login.email.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

/**
 * 解绑邮箱前，查询账号的其他登录方式
 */
class EmailOperateUnBindBeforeRepository : BaseRepository<EmailOperateUnBindBeforeRepository.Rsp> {

    /**
     * A new Req is built each time req is read.
     */
    override val req: BaseRequest get() {
        return Req()
    }

    override val rspClass: Class<Rsp> get() {
        return Rsp::class.java
    }

    data class Rsp(
        @field:ConfigKey("login_type")
        @JvmField
        val loginType: String? = null
    ) : BaseResponse()

    class Req : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/unbind/email/other-login-type"
        }
    }
}
