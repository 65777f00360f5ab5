package com.lorrenia.quasato.shared.web

import auth.SvgaCallback
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import com.lorrenia.quasato.user.UserManager
import org.json.JSONObject

/**
 * 获取用户 ID 与 OAuth 凭证
 */
class GetOAuthCredentialsHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val token = SvgaCallback.getOAuthToken()
        val secret = SvgaCallback.getOAuthSecret()

        val json = """
                    {
                        "uid": "${UserManager.userID}",
                        "oauth_token": "$token",
                        "oauth_secret": "$secret"
                    }
                """.trimIndent()
        promise.resolve(json)
    }
}
