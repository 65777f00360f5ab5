/*
 * Holds a user id with an OAuth token and secret, each of them nullable.
 */
package com.lorrenia.quasato.feature.hippy.model

import he.c_2

data class HippyAuthInfo(
    @c_2("uid")
    val uid: String?,
    @c_2("oauth_secret")
    val oauthSecret: String?,
    @c_2("oauth_token")
    val oauthToken: String?
)
