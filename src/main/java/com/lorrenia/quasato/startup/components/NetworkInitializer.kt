/*
 * Wires the networking layer at startup. It registers the user agent header provider, then gives
 * AuthBridge a callback that reads and writes session data in UserStore and signs requests. Next
 * it installs two error handlers into both ApiSubscriber and BaseViewModel, and finally migrates
 * KvStorage. The logout handler and the signing callback share mIsDoingLogout: while a forced
 * logout dialog is pending, sign returns null. The flag clears when the dialog is confirmed, is
 * dismissed or fails to show, or when the top activity changes.
 */
package com.lorrenia.quasato.startup.components

import activitystack.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import apiconfig.ApiConfig
import auth.AuthBridge
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.startup.AppInitializer
import httpheader.HttpHeaders
import kvstore.KvStorage
import pairs.PairFactory
import signing.RequestSigner
import startupconfig.Priority
import startupconfig.Process
import subscriber.ApiSubscriber
import subscriber.ErrorHandler

@Process(process = ["", ":partyUnity"])
@Priority(priority = 0)
class NetworkInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context) {
        initUserAuthAndUserAgent()
        initSubscriberMiddleware()
        KvStorage.migrate()
    }

    /**
     * Hash of the activity that last got a logout check; when the top activity changes,
     * mIsDoingLogout is reset so a new dialog can appear there.
     */
    @Volatile
    private var lastActivityHash: Int? = null

    @Volatile
    private var mIsDoingLogout = false

    private fun initSubscriberMiddleware() {
        // The same two handlers go to both ApiSubscriber and BaseViewModel: the inline one offers
        // a logout dialog for CODE_LOGOUT, and AnonymousErrorHandler covers CODE_ANONYMOUS.
        val errorHandlers = listOf(
            object : ErrorHandler {
                private fun showLogoutDialog(
                    activity: Activity,
                    initializer: NetworkInitializer,
                    message: String?
                ) {
                    // If isAlive reports false, no dialog is shown and the flag is cleared, so
                    // later logout errors and request signing are not held back by a dialog that
                    // never appears.
                    if (!activity.isAlive()) {
                        initializer.mIsDoingLogout = false
                        return
                    }

                    // Any exception while building or showing the dialog clears the flag;
                    // otherwise sign would keep returning null with no dialog left to clear it.
                    try {
                        AnalyticsTracker2.track("dev_api_logout")
                        SMAlertDialog.Builder(
                            activity
                        )
                            .setMessageText(message)
                            .setCancelableOnTouchOutside(
                                false
                            )
                            .setPositiveButton(R.string.log_out) { dialog, which ->
                                onLogoutConfirmed(
                                    initializer,
                                    dialog,
                                    which
                                )
                            }
                            .setOnDismissListener2 { dialog -> onLogoutCancelled(initializer, dialog) }
                            .show3()
                    } catch (e: Exception) {
                        initializer.mIsDoingLogout = false
                    }
                }

                private fun onLogoutConfirmed(
                    initializer: NetworkInitializer,
                    dialog: DialogInterface,
                    which: Int
                ) {
                    // The flag is cleared before logging out, so sign delegates to RequestSigner
                    // again from then on.
                    initializer.mIsDoingLogout = false
                    UserManager.logout()
                }

                // Runs on any dismissal and clears the flag, so the next CODE_LOGOUT error can
                // show the dialog again.
                private fun onLogoutCancelled(initializer: NetworkInitializer, dialog: DialogInterface) {
                    initializer.mIsDoingLogout = false
                }

                override fun handleError(errorCode: Int, errorMessage: String?): Boolean {
                    // With no top activity, or one that is not an AppCompatActivity, this handler
                    // does not claim the error.
                    val activity = AnalyticsHelper.getTopActivity() ?: return false
                    if (activity !is AppCompatActivity) return false
                    // Only CODE_LOGOUT while a user is logged in is handled; other codes, or a
                    // logged-out state, return false.
                    if (errorCode == CODE_LOGOUT && UserManager.isLoggedIn()) {
                        // Example: a dialog is pending on activity A, so the flag is true. Another
                        // CODE_LOGOUT on A returns false at the next check. If the user is now on
                        // B, its hash differs, the flag is reset and a new dialog is shown on B.
                        if (lastActivityHash == null || lastActivityHash!! != activity.hashCode()) {
                            lastActivityHash = activity.hashCode()
                            mIsDoingLogout = false
                        }
                        if (mIsDoingLogout) return false
                        // The flag is set before posting to the UI thread, so a second error that
                        // arrives before the dialog appears is turned away.
                        mIsDoingLogout = true
                        // The dialog is built on the activity's UI thread, and handleError returns
                        // true at once without waiting for it.
                        activity.runOnUiThread {
                            showLogoutDialog(
                                activity,
                                this@NetworkInitializer,
                                errorMessage
                            )
                        }
                        return true
                    }
                    return false
                }

            },
            AnonymousErrorHandler()
        )
        ApiSubscriber.addMiddlewares(errorHandlers)
        BaseViewModel.addMiddlewares(errorHandlers)
    }

    /**
     * The callback methods forward to UserStore, ApiConfig, PairFactory or RequestSigner; the
     * bridge object keeps no state of its own apart from reading mIsDoingLogout.
     */
    private fun initUserAuthAndUserAgent() {
        HttpHeaders.registerProvider(UserAgentProvider())
        AuthBridge.setCallback(object : AuthBridge.Callback {
            override fun getUserId(): String? {
                return UserStore.getCurrentUserId()
            }

            override fun getAccessToken(): String? {
                return UserStore.getAccessToken2()
            }

            override fun getAuthDomain(): String {
                return ApiConfig.getAuthDomain()
            }

            override fun getCountryCode(): String? {
                return UserStore.getUserCountryCode()
            }

            override fun getSessionPair(): Pair<String, String>? {
                val sessionId = UserStore.getSessionKey()
                val nickname = UserStore.getNickname()
                // Both parts must be non-empty; e.g. a stored session key with an empty nickname
                // gives null rather than a half-filled pair.
                if (sessionId.isEmpty() || nickname.isEmpty()) return null
                return PairFactory.create(sessionId, nickname)
            }

            override fun sign(referer: String?, req: String): String? {
                // 服务器 session id 过期或者其他因素，会由服务器返回错误码为 600001 的错误
                // 此时需要登出当前账号，并且不再向服务器发送请求，防止服务器多次返回错误
                if (mIsDoingLogout) return null

                return RequestSigner.instance.sign(referer, req)
            }

            // The parameter named token is stored as the session id, and saveCountryCode below
            // stores its token as the country code.
            override fun saveSessionId(token: String) {
                UserStore.setUserSessionId(token)
            }

            override fun saveCountryCode(token: String) {
                UserStore.setCountryCode(token)
            }

            override fun getAvatarUrl(): String? {
                return UserStore.getAvatarUrl()
            }

            override fun saveLoginTimes(pair: Pair<Long, Long>) {
                // The pair's first value is the last login time and the second is the birthday
                // millis; getLoginTimes rebuilds the pair in the same order.
                val (lastLoginTime, birthdayTime) = pair
                UserStore.setLastLoginTime(lastLoginTime)
                UserStore.setUserBirthdayMillis(birthdayTime)
            }

            override fun getLoginTimes(): Pair<Long, Long> {
                return PairFactory.create(
                    UserStore.getLastLoginTime(),
                    UserStore.getUserBirthdayMillis()
                )
            }
        })
    }

    companion object {
        /**
         * CODE_LOGOUT drives the logout dialog above, and CODE_ANONYMOUS is matched by
         * AnonymousErrorHandler.
         */
        const val CODE_LOGOUT = 600001
        const val CODE_ANONYMOUS = 140010
    }
}
