package com.lorrenia.quasato.shared.security

/**
 * The security SDK (Tencent's Turing captcha and risk check, which can't be had here): [init] keeps
 * its channel, host key, app id and the server environment.
 */
object HashtagTextUtils {
    @JvmStatic
    var config: List<Any>? = null
        private set

    @JvmStatic
    fun init(channel: Int, addressKey: String, appId: String, serverEnv: String) {
        config = listOf(channel, addressKey, appId, serverEnv)
    }
}
