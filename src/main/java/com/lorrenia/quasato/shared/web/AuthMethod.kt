/*
 * Returns the current user id, stored OAuth token and secret to JavaScript as one JSON string.
 */
package com.lorrenia.quasato.shared.web

import org.json.JSONObject
import session.UserManager
import app.session.UserPrefs

class AuthMethod : JsMethod() {
    override fun handle(params: JSONObject, promise: Promise) {
        var oauthToken = UserPrefs.oauthToken2
        var oauthSecret = UserPrefs.oauthSecret2
        var userId = UserManager.currentUserId
        // String.format writes a null value as the text null inside the quotes.
        var result = String.format("{\"uid\": \"%s\", \"oauth_token\": \"%s\", \"oauth_secret\": \"%s\"}", userId, oauthToken, oauthSecret)
        promise.resolve(result)
    }
}
