package com.linecorp.linesdk.auth

import com.linecorp.linesdk.LineApiResponseCode

/**
 * Stand-in for the LINE SDK's LineLoginResult, LineCredential and LineAccessToken (a sign-in
 * service, not rebuilt): how a login ended and, on success, the access token it gave.
 */
data class LineLoginResult(val responseCode: LineApiResponseCode, val lineCredential: LineCredential?)

data class LineCredential(val accessToken: LineAccessToken)

data class LineAccessToken(val tokenString: String)
