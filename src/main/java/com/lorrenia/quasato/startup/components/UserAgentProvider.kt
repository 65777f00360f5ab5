/*
 * Supplies HTTP header data on demand: the user id from UserManager, the web user agent from
 * AppEnvironment and the API user agent from ApiConfig; NetworkInitializer registers one instance
 * with HttpHeaders.
 */
package com.lorrenia.quasato.startup.components

import apiconfig.ApiConfig
import com.lorrenia.quasato.common.AppEnvironment
import com.lorrenia.quasato.user.UserManager
import httpheader.HttpHeaders

/**
 * 发送 http 请求时获取 User Agent 和 Web 里面的 User Agent
 *
 */
class UserAgentProvider internal constructor() : HttpHeaders.HeaderProvider {
    override fun getUserId(): String {
        return UserManager.getUserId()
    }

    override fun webUserAgent(): String {
        return AppEnvironment.getWebUA()
    }

    override fun userAgent(): String {
        return ApiConfig.getUserAgent()
    }
}
