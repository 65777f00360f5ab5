/*
 * Supplies the request and response type for fetching an AccountSecurityConfig. The request is a
 * GET to a fixed path containing brace placeholders, and it carries the sid given to the
 * constructor.
 */
package com.lorrenia.quasato.feature.login.secure.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.login.model.AccountSecurityConfig
import he.c_2
import http.HttpMethod

/**
 * 负责进行二次身份验证操作的Repository
 */
class IdentityValidationRepository(val sid: String?) : BaseRepository<AccountSecurityConfig> {

    /**
     * userId is tagged by c_2 with the key "sid". It stays null when no sid was given.
     */
    data class Req(
            /**
             * 用户ID
             */
            @c_2("sid")
            val userId : String? = null
    ) : BaseRequest() {

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/security-item"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

    }

    /**
     * Built once from the constructor's sid, so every use of this repository sends the same value.
     */
    override val req = Req(sid)
    override val rspClass: Class<AccountSecurityConfig> = AccountSecurityConfig::class.java

}
