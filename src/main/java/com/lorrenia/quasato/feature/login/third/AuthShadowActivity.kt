/*
 * Runs one third-party sign-in inside an otherwise empty screen and returns its outcome to whoever
 * launched it. onCreate reads the connect type from the launching intent and starts the matching
 * provider helper. Providers that answer through an activity result are finished in
 * onActivityResult, which switches on the same connect type. Each path ends in a result code and a
 * finish(): 500003 with the provider data on success, 500002 on cancel and 500001 on failure. Two
 * analytics events bracket every attempt: a request event when it starts and a connect-result
 * event when it ends.
 */
package com.lorrenia.quasato.feature.login.third

import android.content.Intent
import android.os.Bundle
import com.kakao.sdk.auth.model.OAuthToken
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.feature.login.third.kit.BucketViewModel
import com.lorrenia.quasato.feature.login.third.kit.DeepLinkHelper
import com.lorrenia.quasato.feature.login.third.kit.GoogleAuthHelper
import com.lorrenia.quasato.feature.login.third.kit.HuaweiAuthHelper
import com.lorrenia.quasato.feature.login.third.kit.KakaoAuthHelper
import com.lorrenia.quasato.feature.login.third.kit.TwitterAuthHelper
import com.lorrenia.quasato.feature.login.third.kit.VkAuthHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.model.ThirdPartyModel
import com.lorrenia.quasato.user.model.TwitterLoginData
import app.LineInfo as LineConfig
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.api.LineApiClient
import com.linecorp.linesdk.api.LineApiClientBuilder
import io.reactivex.schedulers.Schedulers

/**
 * 第三方登录 Shadow
 */
class AuthShadowActivity : BaseActivity() {

    /** The failures the login helpers report, under the result codes this screen gives its caller. */
    object AuthErrorType {
        /**
         * The code below uses the literal 500001 wherever a login fails, matching this value.
         */
        const val FAILED = 500001
        /**
         * The literal 500002 means cancel both when helpers report an error code and when this
         * screen sets its own result, back press included.
         */
        const val CANCELED = 500002
    }

    private val shadowTag: String = "shadow"
    /**
     * Read lazily from the launching intent, so a missing extra yields null and is put into the
     * analytics event as is.
     */
    private val source: String? by lazy { intent.getStringExtra(LoginSource.KEY_SOURCE) }
    /**
     * Handles the branch logged as facebook; it needs onActivityResult forwarded while the connect
     * type matches.
     */
    private val facebookAuth by lazy { BucketViewModel() }

    /**
     * Sends the regtoken event, which also carries the caller's source. logConnectResult carries
     * an error text instead, so most outcomes fire both.
     */
    private fun logAuthResult(type: String, result: String) {
        AnalyticsTracker2.logEvent(
            "common_app_regtoken_backend",
            AnalyticsTracker2.EventBuilder()
                .put("type", type)
                .put("result", result)
                .put("source", source)
        )
    }
    private val googleAuth by lazy { GoogleAuthHelper() }
    private val huaweiAuth by lazy { HuaweiAuthHelper() }
    private val vkAuth by lazy { VkAuthHelper() }
    private val kakaoAuth by lazy { KakaoAuthHelper() }
    private val twitterAuth by lazy { TwitterAuthHelper() }
    /**
     * Set only in the line branch, so logoutSession does nothing for every other connect type.
     */
    private var authSession: LineApiClient? = null

    // 登录类型
    private val connectType: Int by lazy { intent.getIntExtra("key_connect_type", -1) }

    /**
     * Created on first use and reused, so each provider's data lands in one intent that already
     * carries the connect type. Only success paths attach it; cancel and failure results carry no
     * data.
     */
    private val resultIntent: Intent by lazy { Intent().putExtra("key_connect_type", connectType) }

    /**
     * Runs on an io scheduler thread from onCreate, which keeps the client's logout call off the
     * main thread.
     */
    private fun logoutSession() {
        authSession?.logout()
    }

    /** 统计：请求第三方 */
    private fun logRequest(loginmethods: String) {
        // Fired once per attempt, before the helper starts, with the provider label that the later
        // result events reuse.
        AnalyticsTracker2.logEvent(
            "relogin_app_requestconnect_backend",
            AnalyticsTracker2.EventBuilder()
                .put("loginmethods", loginmethods)
        )
    }

    /** 统计：第三方结果 */
    private fun logConnectResult(loginmethods: String, result: String, err: String?) {
        // err is null on success and cancel for most providers; failures carry a message, an error
        // code or the result's text.
        AnalyticsTracker2.logEvent(
            "relogin_app_connectresult_backend",
            AnalyticsTracker2.EventBuilder()
                .put("loginmethods", loginmethods)
                .put("result", result)
                .put("err", err)
        )
    }

    /** google 登录时的 callback */
    private val googleCallback = object : GoogleAuthHelper.Callback {
        // Kept as a field because the same object is passed both to login and to
        // googleAuth.onActivityResult, which may deliver the outcome later. finish() only asks for
        // the screen to close, so the log call after it still runs.
        override fun onSuccess(model: ThirdPartyModel.GoogleModel) {
            logAuthResult("google", "success")
            resultIntent.putExtra("key_connect_data", model)
            setResult(500003, resultIntent)
            finish()
            logConnectResult("google", "success", null)
        }

        override fun onError(errorCode: Int, message: String?) {
            // 500002 matches AuthErrorType.CANCELED; any other code, such as 500001, is treated as
            // a failure.
            if (errorCode == 500002) {
                logAuthResult("google", "cancel")
                setResult(500002)
                logConnectResult("google", "cancel", message)
            } else {
                logAuthResult("google", "failed")
                setResult(500001)
                logConnectResult("google", "failed", message)
            }
            finish()

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any connect type other than the listed ones and -1 starts no login and sets no result
        // here.
        when (connectType) {
            100001 -> {
                logRequest("facebook")
                facebookAuth.login(this, object : BucketViewModel.Callback {
                    override fun onSuccess(fb: ThirdPartyModel.FacebookModel) {
                        logAuthResult("facebook", "success")
                        resultIntent.putExtra("key_connect_data", fb)
                        setResult(500003, resultIntent)
                        finish()
                        logConnectResult("facebook", "success", null)
                    }

                    override fun onError(errorMsg: String?) {
                        logAuthResult("facebook", "failed")
                        setResult(500001)
                        finish()
                        logConnectResult("facebook", "failed", errorMsg)
                    }

                    override fun onCancel() {
                        logAuthResult("facebook", "cancel")
                        setResult(500002)
                        finish()
                        logConnectResult("facebook", "cancel", null)
                    }
                })
            }
            100002 -> {
                logRequest("google")
                googleAuth.login(this, googleCallback)
            }
            100010 -> {
                logRequest("huawei")
                // Huawei gets no callback at this point; its outcome arrives through
                // onActivityResult.
                huaweiAuth.login(this)
            }
            100009 -> {
                logRequest("twitter")
                twitterAuth.login(this, object : Callback<TwitterSession>() {
                    // The twitter branch sends no regtoken event, only the connect-result event.
                    // Null results or sessions still count as success, with null fields in
                    // TwitterLoginData.
                    override fun success(result: Result<TwitterSession>?) {
                        val session = result?.data
                        resultIntent.putExtra(
                            "key_connect_data",
                            TwitterLoginData(
                                session?.authToken?.token,
                                session?.authToken?.secret,
                                session?.userId
                            )
                        )
                        setResult(500003, resultIntent)
                        finish()
                        logConnectResult("twitter", "success", null)
                    }

                    override fun failure(exception: TwitterException?) {
                        setResult(500001)
                        finish()
                        logConnectResult("twitter", "failed", exception?.toString())
                    }
                })
            }
            100007 -> {
                logRequest("kakao")
                kakaoAuth.login(this, object : KakaoAuthHelper.Callback {
                    override fun onResult(token: OAuthToken?, tokenError: Throwable?) {
                        // A success needs both a token and no error, so a token that arrives with
                        // an error goes to the failure branch.
                        if (token != null && tokenError == null) {
                            logAuthResult("kakao", "success")
                            resultIntent.putExtra("key_connect_data", token)
                            setResult(500003, resultIntent)
                            finish()
                            logConnectResult("kakao", "success", null)
                        } else {
                            // the error only touches the logger instance
                            tokenError?.let { AppLogger }
                            // Both a missing token and a reported error are logged with the same
                            // text.
                            logAuthResult("kakao", "failed")
                            setResult(500001)
                            finish()
                            logConnectResult("kakao", "failed", "token is null")
                        }
                    }

                    override fun onFailure(errorCode: String?, error: Throwable?) {
                        // the error only touches the logger instance
                        error?.let { AppLogger }
                        // The code arrives as a String here, so cancel is matched by the text
                        // "500002", not the integer.
                        if (errorCode == "500002") {
                            logAuthResult("kakao", "cancel")
                            setResult(500002)
                            logConnectResult("kakao", "cancel", null)
                        } else {
                            logAuthResult("kakao", "failed")
                            setResult(500001)
                            logConnectResult("kakao", "failed", "errorCode: $errorCode")
                        }
                        finish()
                    }

                })
            }
            100005 -> {
                logRequest("line")
                try {
                    // Any exception while reading the channel id, building the client or creating
                    // the intent ends the screen with 500001, and no connect-result event is sent.
                    val appId = LineConfig.getChannelId()
                    authSession = LineApiClientBuilder(applicationContext, appId).build()
                    // Logs out any existing session in the background before the new login starts.
                    // The sign-in screen is launched right after without waiting for it.
                    Schedulers.io().scheduleDirect {
                        logoutSession()
                    }

                    val intent: Intent = LineLoginApi.getLoginIntent(
                        this, appId, LineAuthenticationParams.Builder()
                            .scopes(listOf(Scope.PROFILE))
                            .build()
                    )
                    // The result comes back through onActivityResult, where the line branch reads
                    // it.
                    startActivityForResult(intent, 10004)
                } catch (e: Exception) {
                    setResult(500001)
                    finish()
                }
            }
            100006 -> {
                logRequest("vk")
                // VK, like Huawei, passes its outcome only through onActivityResult, where the
                // callback is supplied.
                vkAuth.login(this)
            }
            100008 -> {
                logRequest("tiktok")
                DeepLinkHelper.login(this, object : DeepLinkHelper.Callback {
                    override fun onSuccess(authCode: String, codeVerifier: String) {
                        logAuthResult("tiktok", "success")
                        resultIntent.putExtra(
                            "key_connect_data",
                            authCode
                        )
                        // The code verifier travels next to the auth code under its own key, so
                        // the caller gets both from one intent.
                        resultIntent.putExtra(
                            "key_connect_data_code_verifier",
                            codeVerifier
                        )
                        setResult(500003, resultIntent)
                        finish()
                        logConnectResult("tiktok", "success", null)
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {
                        if (errorCode == 500002) {
                            logAuthResult("tiktok", "cancel")
                            setResult(500002)
                            logConnectResult("tiktok", "cancel", null)
                        } else {
                            logAuthResult("tiktok", "failed")
                            setResult(500001)
                            logConnectResult(
                                "tiktok",
                                "failed",
                                "errorCode: $errorCode, errorMsg: $errorMsg"
                            )
                        }
                        finish()
                    }
                })

            }
            -1 -> {
                // -1 is the default when the launching intent has no connect type, so a missing
                // type ends at once as a failure.
                setResult(500001)
                finish()
            }
            else -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Switches on the connect type, not on requestCode, so every activity result while this
        // screen is open goes to the current provider's handler.
        when (connectType) {
            100010 -> {
                //华为登录结果
                huaweiAuth.onActivityResult(requestCode, data, object : HuaweiAuthHelper.Callback {

                })
            }
            100009 -> {
                // The Twitter helper already received its callback in onCreate, so only the raw
                // result is forwarded here.
                twitterAuth.onActivityResult(requestCode, resultCode, data)
                return
            }
            100002 -> {
                googleAuth.onActivityResult(requestCode, data, googleCallback)
            }
            100001 -> {
                facebookAuth.onActivityResult(requestCode, resultCode, data)
            }
            100005 -> {
                // The response code chooses the branch. SUCCESS still falls back to 500001 when
                // the credential holds no token string.
                val result: LineLoginResult = LineLoginApi.getLoginResultFromIntent(data)
                when (result.responseCode) {
                    LineApiResponseCode.SUCCESS -> {
                        logAuthResult("line", "success")
                        // If the token string is present it becomes the extra; if it is null the
                        // run block reports failure. finish() follows either way.
                        result.lineCredential?.accessToken?.tokenString?.let {
                            resultIntent.putExtra("key_connect_data", it)
                            setResult(500003, resultIntent)
                            logConnectResult("line", "success", null)
                        } ?: run {
                            setResult(500001)
                            logConnectResult("line", "failed", "accessToken is null")
                        }
                        finish()
                    }
                    LineApiResponseCode.CANCEL -> {
                        logAuthResult("line", "cancel")
                        setResult(500002)
                        finish()
                        logConnectResult("line", "cancel", null)
                    }
                    else -> {
                        logAuthResult("line", "failed")
                        setResult(500001)
                        finish()
                        logConnectResult("line", "failed", result.toString())
                    }
                }
            }
            100006 -> {
                vkAuth.onActivityResult(requestCode, resultCode, data, object : VkAuthHelper.Callback {
                    override fun onSuccess(token: ThirdPartyModel.VkModel) {
                        logAuthResult("vk", "success")
                        resultIntent.putExtra(
                            "key_connect_data",
                            token
                        )
                        setResult(500003, resultIntent)
                        finish()
                        logConnectResult("vk", "success", null)
                    }

                    override fun onError(errorCode: Int) {
                        // 500002 is cancel as elsewhere; every other code is logged with its
                        // number as a failure.
                        when (errorCode) {
                            500002 -> {
                                logAuthResult("vk", "cancel")
                                setResult(500002)
                                logConnectResult("vk", "cancel", null)
                            }
                            else -> {
                                logAuthResult("vk", "failed")
                                setResult(500001)
                                logConnectResult("vk", "failed", "errorCode: $errorCode")
                            }
                        }
                        finish()
                    }
                })
            }
            100008 -> {
                // Any activity result in the tiktok flow counts as a cancel. The helper is told to
                // cancel before the code is set, so a success from DeepLinkHelper must be
                // delivered before this runs.
                DeepLinkHelper.cancel()
                setResult(500002)
                logConnectResult("tiktok", "cancel", null)
                finish()
            }
            else -> {

            }
        }

    }


    override fun onBackPressed() {
        // Set before super so the caller sees a cancel, not an unset result, when the user leaves
        // mid-login.
        setResult(500002)
        super.onBackPressed()
        finish()
    }

}
