/*
 * Sends the user ID and the stored OAuth token and secret to the web page as one JSON object.
 */
package com.lorrenia.quasato.shared.web

import app.session.UserPrefs
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import com.lorrenia.quasato.user.UserManager
import org.json.JSONObject

/**
 * 获取用户 ID 与 OAuth 凭证
 */
class GetOAuthCredentialsHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        val token = UserPrefs.oauthToken2
        val secret = UserPrefs.oauthSecret2

        // Values are put between quotes as they are, and trimIndent strips the shared leading
        // indentation so that the text starts at the opening brace.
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
