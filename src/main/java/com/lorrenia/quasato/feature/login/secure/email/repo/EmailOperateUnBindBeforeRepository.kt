/*
 * Sends a GET request to an endpoint path that has brace placeholders, to fetch a login type
 * before an email is unbound. BaseRepository reads req, which builds a new Req on each access, and
 * rspClass, which parses the reply into Rsp; Rsp's loginType stays null when absent.
 */
package com.lorrenia.quasato.feature.login.secure.email.repo

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

class EmailOperateUnBindBeforeRepository : BaseRepository<EmailOperateUnBindBeforeRepository.Rsp> {

    override val req: BaseRequest get() {
        return Req()
    }

    class Req : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/unbind/email/other-login-type"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    override val rspClass: Class<Rsp> get() {
        return Rsp::class.java
    }

    data class Rsp(
        @c_2("login_type")
        @JvmField
        val loginType: String? = null
    ) : BaseResponse()
}
