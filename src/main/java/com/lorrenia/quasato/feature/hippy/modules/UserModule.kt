/*
 * Gives JavaScript access to the signed-in user through the module name UserModuleT: reading auth
 * data, starting a login dialog and logging out. Auth data comes from UserManager and from
 * OAuthHelper with the "hippy" key. It is returned either as a HippyMap from toAuthMap or, in
 * getAuthWithPromise, as a JSON-formatted string. login and logout run on the main thread and need
 * a host activity from getHostActivity. Without one they do nothing, and login leaves its promise
 * unsettled.
 */
package com.lorrenia.quasato.feature.hippy.modules

import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.user.UserManager
import login.DialogBuilder
import oauth.OAuthHelper
import s71.f_2
import threading.ThreadUtils

@HippyNativeModule(
    name = "UserModuleT"
)
class UserModule(context: HippyEngineContext) : STHippyNativeModuleBase(context) {

    override fun getContext(): HippyEngineContext {
        return super.getContext()
    }

    /**
     * Resolves the promise with a freshly built auth map when the dialog reports true. On false it
     * rejects with a plain message, and on error it rejects with that message followed by the
     * error's own message. The subscription is kept in the base class's disposables.
     */
    private fun performLogin(it: UserModule, promise: Promise) {
        val hostActivity = it.getHostActivity()
        if (hostActivity != null) {
            it.addDisposable(DialogBuilder(hostActivity).requestLogin(false)
                .subscribe(f_2 { value ->
                    if (value) {
                        promise.resolve(toAuthMap())
                    } else {
                        promise.reject("Login failed.")
                    }
                }, f_2 {
                    // Here it is the error handed to the callback, not the module parameter that
                    // is also named it.
                    promise.reject("Login failed." + it.message)
                })
            )
        }
    }

    /**
     * UserManager.logout runs only while an active FragmentActivity is current, and JavaScript
     * gets no result either way.
     */
    private fun performLogout(it: UserModule) {
        val hostActivity = it.getHostActivity()
        if (hostActivity != null) {
            UserManager.logout()
        }
    }

    @HippyMethod(
        name = "getAuthInfo",
        isSync = true
    )
    fun getAuthInfo(promise: Promise) {
        AppLogger.i { "getAuthInfo." }
        if (promise is PromiseImpl) {
            promise.setContext(getContext())
        }
        promise.resolve(toAuthMap())
    }

    @HippyMethod(
        name = "getAuthWithPromise",
        isSync = true
    )
    fun getAuthWithPromise(promise: Promise) {
        // Unlike getAuthInfo, this resolves with a string rather than a map and omits is_login. A
        // null value appears as the text null inside quotes.
        val token = OAuthHelper.getToken("hippy")
        val secret = OAuthHelper.getSecret("hippy")
        val uid = UserManager.getUid()
        if (promise is PromiseImpl) {
            promise.setContext(getContext())
        }
        val ret = """
            {
                "uid": "$uid",
                "oauth_token": "$token",
                "oauth_secret": "$secret"
            }
        """.trimIndent()
        AppLogger.i { "getAuthWithPromise." }
        promise.resolve(ret)
    }

    @HippyMethod(
        name = "login",
        isSync = true
    )
    /**
     * The promise is settled later, from the login dialog's callbacks, not before this method
     * returns.
     */
    fun login(promise: Promise) {
        if (promise is PromiseImpl) {
            promise.setContext(getContext())
        }
        ThreadUtils.runOnMainThread {
            performLogin(this, promise)
        }
    }

    @HippyMethod(
        name = "logout",
        isSync = true
    )
    fun logout() {
        ThreadUtils.runOnMainThread {
            performLogout(this)
        }
    }

    companion object {
        /**
         * Reads every value anew on each call, so the map reflects the state at that moment,
         * including right after a successful login.
         */
        fun toAuthMap(): HippyMap {
            return HippyMap().apply {
                pushString("uid", UserManager.getUid())
                pushString("oauth_secret", OAuthHelper.getSecret("hippy"))
                pushString("oauth_token", OAuthHelper.getToken("hippy"))
                pushBoolean("is_login", UserManager.isLogin())
            }
        }
    }
}
