// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp
import com.bytedance.sdk.open.tiktok.share.Share

/**
 * Sends authorize and share requests to the TikTok app as intents, and reads the app's answer
 * from the intent that comes back to the caller's entry activity.
 */
class TikTokOpenApi(private val context: Context, private val clientKey: String) {

    /** Whether a TikTok app that takes shares is installed. */
    val isAppSupportShare: Boolean
        get() = resolves(Intent(ACTION_SHARE).setPackage(TIKTOK_PACKAGE))

    fun authorize(request: Authorization.Request): Boolean = send(ACTION_AUTHORIZE, request)

    fun share(request: Share.Request): Boolean {
        val intent = Intent(ACTION_SHARE).setPackage(TIKTOK_PACKAGE)
        request.mMediaContent?.mMediaObject?.mVideoPaths?.let { intent.putStringArrayListExtra(EXTRA_PATHS, it) }
        return send(intent, request)
    }

    /** Hands the TikTok app's answer in [intent] to [handler]; false when the intent holds none. */
    fun handleIntent(intent: Intent?, handler: IApiEventHandler): Boolean {
        val type = intent?.getIntExtra(EXTRA_TYPE, 0) ?: 0
        val resp: BaseResp = when (type) {
            TYPE_AUTHORIZE -> Authorization.Response().apply { authCode = intent?.getStringExtra(EXTRA_AUTH_CODE) }
            TYPE_SHARE -> Share.Response()
            else -> {
                handler.onErrorIntent(intent)
                return false
            }
        }
        resp.errorCode = intent?.getIntExtra(EXTRA_ERROR_CODE, BaseResp.ERROR_UNKNOWN) ?: BaseResp.ERROR_UNKNOWN
        resp.errorMsg = intent?.getStringExtra(EXTRA_ERROR_MSG)
        resp.state = intent?.getStringExtra(EXTRA_STATE)
        handler.onResp(resp)
        return true
    }

    private fun send(action: String, request: BaseReq): Boolean = send(Intent(action).setPackage(TIKTOK_PACKAGE), request)

    private fun send(intent: Intent, request: BaseReq): Boolean {
        if (!resolves(intent)) return false
        intent.putExtra(EXTRA_CLIENT_KEY, clientKey)
            .putExtra(EXTRA_STATE, request.state)
            .putExtra(EXTRA_CALLER, request.callerLocalEntry)
        if (request is Authorization.Request) intent.putExtra(EXTRA_SCOPE, request.scope)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    private fun resolves(intent: Intent): Boolean = context.packageManager.resolveActivity(intent, 0) != null

    companion object {
        const val TIKTOK_PACKAGE = "com.zhiliaoapp.musically"
        const val ACTION_AUTHORIZE = "com.bytedance.sdk.open.tiktok.AUTHORIZE"
        const val ACTION_SHARE = "com.bytedance.sdk.open.tiktok.SHARE"
        const val EXTRA_TYPE = "_bytedance_params_type"
        const val EXTRA_STATE = "_bytedance_params_state"
        const val EXTRA_CALLER = "_bytedance_params_from_entry"
        const val EXTRA_CLIENT_KEY = "_bytedance_params_client_key"
        const val EXTRA_SCOPE = "_bytedance_params_scope"
        const val EXTRA_PATHS = "_bytedance_params_video_paths"
        const val EXTRA_AUTH_CODE = "_bytedance_params_authcode"
        const val EXTRA_ERROR_CODE = "_bytedance_params_error_code"
        const val EXTRA_ERROR_MSG = "_bytedance_params_error_msg"
        const val TYPE_AUTHORIZE = 2
        const val TYPE_SHARE = 4
    }
}
