package com.linecorp.linesdk.auth

import android.content.Context
import android.content.Intent
import com.linecorp.linesdk.LineApiResponseCode

/**
 * Stand-in for the LINE SDK's LineLoginApi (a sign-in service, not rebuilt): the login intent goes
 * to the LINE app with the channel and scopes, and the intent the app answers with is read back:
 * its access token is a success, no answer or a cancelled one a cancel.
 */
object LineLoginApi {
    private const val LINE_PACKAGE = "jp.naver.line.android"
    const val EXTRA_ACCESS_TOKEN = "access_token"

    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String, params: LineAuthenticationParams): Intent =
        Intent("$LINE_PACKAGE.intent.action.LOGIN")
            .setPackage(LINE_PACKAGE)
            .putExtra("channel_id", channelId)
            .putExtra("scope", params.scopes.joinToString(" ") { it.code })

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?): LineLoginResult {
        val token = intent?.getStringExtra(EXTRA_ACCESS_TOKEN)
        return when {
            intent == null || intent.getBooleanExtra("cancelled", false) -> LineLoginResult(LineApiResponseCode.CANCEL, null)
            token.isNullOrEmpty() -> LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null)
            else -> LineLoginResult(LineApiResponseCode.SUCCESS, LineCredential(LineAccessToken(token)))
        }
    }
}
