/*
 * Decides where the splash screen goes by posting string commands to navigationEvent, a
 * MutableLiveData the screen observes, and dynamic-link results to dynamicLinkEvent. The session
 * flag is read once when the ViewModel is built. checkLoginState uses it to pick between a delayed
 * success post and a chain that may load the content config or log in anonymously. Callback
 * results are turned into commands such as anonymousLoginSuccess, jumpToLoginPage or lastNetError.
 */
package com.lorrenia.quasato.splash

import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData as z_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.AppScope
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.manager.ContentConfigManager
import com.lorrenia.quasato.manager.POSITION
import fz.RxSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.session.UserManager
import app.session.UserPrefs
import qy.ResponseCallback
import vl0.o_2
import yf0.DynamicLinkParser
import yf0.SplashConfigLoader

class SplashViewModel : BaseViewModel() {

    val navigationEvent = z_2<String>()
    val dynamicLinkEvent = z_2<String>()

    /**
     * Fixed at construction, so a session gained later does not change the branch checkLoginState
     * takes or the flag loadConfig passes.
     */
    private val loginEnabled = UserManager.hasSession()

    fun handleFirebaseDynamicLink(intent: Intent) {
        // Runs on IO inside viewModelScope, so clearing the ViewModel cancels the parse.
        viewModelScope.launch(Dispatchers.IO) {
            DynamicLinkParser.parse(intent, dynamicLinkEvent)
        }
    }

    fun loadConfig() {
        // Uses AppScope rather than viewModelScope, so clearing this ViewModel does not cancel the
        // load through that scope.
        AppScope.scope.launch(Dispatchers.IO) {
            SplashConfigLoader.load(loginEnabled, navigationEvent)
        }
    }

    fun checkLoginState() {
        if (!loginEnabled) {
            val loginCallback = object : ResponseCallback<Boolean>() {

                override fun onFinish() {
                    // When onFinish runs without hasSucceeded set, the screen is routed to login;
                    // onApiError itself only shows a toast.
                    if (!hasSucceeded) {
                        navigationEvent.postValue("jumpToLoginPage")
                    }
                }

                override fun onSuccess(t: Boolean) {
                    handleLoginResult(t)
                }

                override fun onApiError(code: Int, message: String) {
                    ToastHelper.showShort(message)
                }

                override fun onNetError(tr: Throwable) {
                    ToastHelper.showShortRes(R.string.network_error_toast)
                    // A network failure posts lastNetError after the toast, so the screen can tell
                    // it apart from other failures.
                    navigationEvent.postValue("lastNetError")
                }

                private fun handleLoginResult(result: Boolean) {
                    if (result) {
                        navigationEvent.postValue("anonymousLoginSuccess")
                    } else {
                        navigationEvent.postValue("jumpToLoginPage")
                    }
                }
            }
            // With a session, load the splash config unless country selection is settled; without one, log in anonymously
            o_2.just(false).flatMap { isLogin ->
                return@flatMap if (isLogin) {
                    o_2.just(false)
                } else if (UserManager.hasSession()) {
                    // The config is loaded only when both country flags are unset and the user is
                    // not a guest; its emission is replaced by true, which leads to
                    // anonymousLoginSuccess.
                    if (!UserPrefs.hadLoadSelectCountry2 && !UserPrefs.hadSelectCountry2 && !UserManager.isGuest()) {
                        ContentConfigManager.loadContentConfig(POSITION.SPLASH_PAGE)
                            .flatMap {
                                o_2.just(true).onErrorReturnItem(true)
                            }
                    } else {
                        o_2.just(true)
                    }
                } else {
                    // Without a session, the anonymous-login result decides: true posts
                    // anonymousLoginSuccess, and false posts jumpToLoginPage.
                    UserManager.loginAnonymously(false)
                }
            }.compose(RxSchedulers.ioMain()).subscribe(loginCallback)
            addDispose(loginCallback.disposable)
        } else {
            // With a session present at construction, all checks are skipped and success is posted
            // after a delay of 1000.
            TaskExecutor.runDelayed({
                navigationEvent.postValue("anonymousLoginSuccess")
            }, 1000)
        }
    }

    companion object
}
