/*
 * Wraps the TikTok open SDK for login and video sharing. init registers the client key from
 * resources with TikTokOpenApiFactory, before the factory creates API objects. authorize2 stores
 * its listener under the fixed state key and sends the request. The SDK's reply comes through
 * onResponse, which dispatches to handleAuthResponse or handleShareResponse. An auth result
 * reaches the stored listener at most once, and the entry is then removed. A share result is
 * posted as a TikTokShareEvent on the event bus and logged as an analytics event.
 */
package com.lorrenia.quasato.user.kit

import abtest.AbTestManager
import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import android.widget.Toast
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization
import com.bytedance.sdk.open.tiktok.base.MediaContent
import com.bytedance.sdk.open.tiktok.base.VideoObject
import com.bytedance.sdk.open.tiktok.common.model.BaseResp
import com.bytedance.sdk.open.tiktok.share.Share
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.feature.login.third.AuthShadowActivity.AuthErrorType
import com.lorrenia.quasato.user.tiktok.TikTokEntryActivity
import com.lorrenia.quasato.user.tiktok.TikTokShareEvent
import android.widget.Toast as ToastHelper

object TikTokLoginHelper {

    private val entryActivityName: String = TikTokEntryActivity::class.java.name

    /**
     * Keyed by the request state string; only "STATE_REGISTER" is used, so a new authorize2 call
     * replaces any pending listener.
     */
    private val listeners = mutableMapOf<String, TikTokAuthListener>()

    fun init() {
        val clientKey = ResourceUtils.getString(R.string.tiktok_client_key)

        val tiktokConfig = TikTokOpenConfig(clientKey)
        TikTokOpenApiFactory.init(tiktokConfig)
    }

    fun isShareSupported(): Boolean {
        return TikTokOpenApiFactory.create(AccountManager2.getInstance().getContext()).isAppSupportShare
    }

    fun isLoginEnabled(): Boolean {
        // False when the element is missing or open() does not return true.
        return AbTestManager.getTestElement("tiktok_login", AbElement::class.java)?.open() ==true
    }

    /**
     * A null response or any other response type is ignored.
     */
    fun onResponse(resp: BaseResp?) {
        when (resp) {
            is Authorization.Response -> {
                //授权回调
                handleAuthResponse(resp)
            }
            is Share.Response -> {
                //分享回调
                handleShareResponse(resp)
            }
        }
    }

    /**
     * The listener is stored before the request is sent so that the response can find it.
     * Exceptions from building or sending the request are swallowed, and no listener callback is
     * made for them.
     */
    fun authorize2(context: Activity, listener: TikTokAuthListener) {
        listeners["STATE_REGISTER"] = listener
        try {
            val authRequest = Authorization.Request()
            authRequest.scope = "user.info.basic"
            //自定义字段，回调里面会返回此内容
            authRequest.state = "STATE_REGISTER"

            // Names TikTokEntryActivity as the local Activity the SDK returns to.
            authRequest.callerLocalEntry = entryActivityName

            val tikTokOpenApi = TikTokOpenApiFactory.create(context)
            tikTokOpenApi.authorize(authRequest)
        } catch (e: Exception) {
        }
    }


    private fun handleShareResponse(resp: Share.Response) {
        // Success maps to 1, cancel to 3 and anything else to 2. For example, a response that is
        // neither successful nor canceled posts state 2 with its errorCode and errorMsg.
        val state = if (resp.isSuccess) 1 else if (resp.isCancel) 3 else 2
        bus.EventBus.getDefault().post(TikTokShareEvent(state, resp.errorCode, resp.errorMsg))
        if (resp.isSuccess) {
            AnalyticsTracker.getInstance().logEvent("function_pannel", "share", "", mapOf("result" to "success"));
        } else if (resp.isCancel) {
            AnalyticsTracker.getInstance().logEvent("function_pannel", "share", "", mapOf("result" to "cancel"));
        } else {
            // Only the failure branch shows a toast, using the SDK's error message.
            ToastHelper.makeText(AccountManager2.getInstance().getContext(), resp.errorMsg, Toast.LENGTH_SHORT).show()
            AnalyticsTracker.getInstance().logEvent("function_pannel", "share", "", mapOf("result" to "fail"));
        }
    }


    private fun handleAuthResponse(resp: Authorization.Response?) {
        // With no stored listener the response is dropped, but the removal below still runs.
        listeners["STATE_REGISTER"]?.let { listener ->
            if (resp != null && resp.isSuccess) {
                //授权成功
                listener.onSuccess(resp)
            } else {
                //授权失败
                listener.onFailure(if (resp?.isCancel == true) {
                    AuthErrorType.CANCELED
                } else {
                    AuthErrorType.FAILED
                }, resp)
            }
        }
        removeListener("STATE_REGISTER")
    }


    /**
     * A null or blank state clears every listener; otherwise only that key is removed.
     */
    fun removeListener(state: String?) {
        if (state == null || state.isBlank()) {
            listeners.clear()
        } else {
            listeners.remove(state)
        }
    }

    /**
     * Returns false without calling the SDK when activity is null. Otherwise it returns the SDK's
     * share() result for a request carrying the given video paths.
     */
    fun shareVideo(activity: Activity?, uris: ArrayList<String>): Boolean {
        if (activity != null) {
            // 初始化一个 VideoObject，填充内容
            val video = VideoObject()
            video.mVideoPaths = uris

            // 初始化一个 MediaContent，将 VideoObject 填充到 mMediaObject 字段
            val mediaContent = MediaContent()
            mediaContent.mMediaObject = video

            val request = Share.Request()
            request.callerLocalEntry = entryActivityName
            request.mMediaContent = mediaContent

            val share = TikTokOpenApiFactory.create(activity).share(request)
            return share
        }
        return false
    }


    interface TikTokAuthListener {
        fun onSuccess(response: Authorization.Response)
        fun onFailure(authErrorType: Int, resp: BaseResp?)
    }
}
