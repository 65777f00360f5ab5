/*
 * Handles email-OTP registration and phone login. Each method shows loading on the view, sends the
 * request through LoginApi and passes an anonymous ResponseCallback. Its success and error
 * branches update the view or show a toast, and onFinish hides the loading again. Registration
 * logs two analytics events for each outcome, while login reports its outcome through LoginLogger.
 * view is nullable, so each view call is skipped while no view is attached.
 */
package app.login

import app.auth.BaseLoginPresenter
import app.network.ResponseCallback
import app.session.LoginApi
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.kit.LoginLogger
import com.lorrenia.quasato.user.model.LoginRespResult
import com.lorrenia.quasato.user.model.LoginResultModel
import com.lorrenia.quasato.user.model.RegisterModel

class LoginPresenter2 : BaseLoginPresenter() {

    override fun registerByEmail(token: String?, password: String) {
        // Without a token nothing is sent and no loading is shown.
        if (token == null) return
        val callback = object : ResponseCallback<LoginResultModel>() {
            override fun onSuccess(model: LoginResultModel) {
                view?.onRegisterSuccess(model, token, password)
                AnalyticsTracker.logEvent("common_app_regsuccess_backend",
                    AnalyticsTracker.AnalyticsEventBuilder().put("type", "email").put("result", "success"))

                AnalyticsTracker.logEvent("relogin_app_loginresult_backend",
                    AnalyticsTracker.AnalyticsEventBuilder().put("loginmethods", "phone").put("logintype", "Register")
                        .put("result", "success"))
            }

            // A null or empty server message falls back to the generic request_failed string, so
            // the toast is never blank.
            override fun onApiError(code: Int, message: String?) {
                when {
                    message.isNullOrEmpty() -> {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.request_failed))
                    }
                    else -> {
                        ToastUtils.showShort(message)
                    }
                }
                AnalyticsTracker.logEvent("common_app_regsuccess_backend",
                    AnalyticsTracker.AnalyticsEventBuilder().put("type", "email")
                        .put("result", "failed: %s".format(code.toString())))

                AnalyticsTracker.logEvent("relogin_app_loginresult_backend",
                    AnalyticsTracker.AnalyticsEventBuilder().put("loginmethods", "phone").put("logintype", "Register")
                        .put("result", "failed: %s".format(code.toString())))
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
                // Network failures have no server code, so this event marks them with -1, while
                // the second event logs "net error".
                AnalyticsTracker.logEvent("common_app_regsuccess_backend",
                    AnalyticsTracker.AnalyticsEventBuilder().put("type", "email")
                        .put("result", "failed: -1"))

                AnalyticsTracker.logEvent("relogin_app_loginresult_backend",
                    AnalyticsTracker.AnalyticsEventBuilder().put("loginmethods", "phone").put("logintype", "Register")
                        .put("result", "net error"))
            }
        }
        // Loading is shown before the request starts and is hidden only in onFinish, so that
        // callback must stay in place.
        view?.showLoading()
        LoginApi.register(
            RegisterModel().apply {
                // The password argument travels as authServiceCode, next to the token, in
                // otp_email mode.
                mode = "otp_email"
                this.token = token
                this.authServiceCode = password
            }
        ).d(callback)
    }

    override fun loginWithPhone(result: LoginRespResult, password: String) {
        val callback = object : ResponseCallback<LoginResultModel>() {
            override fun onSuccess(model: LoginResultModel) {
                ToastUtils.showShort(ResourceUtils.getString(com.lorrenia.quasato.user.R.string.login_success))
                view?.onLoginSuccess(model)
                LoginLogger.logResult("success")
            }

            override fun onApiError(code: Int, message: String?) {
                when {
                    message.isNullOrEmpty() -> {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.request_failed))
                    }
                    else -> {
                        ToastUtils.showShort(message)
                    }
                }
                // Both API errors and network errors log the same "failed" result, so the two
                // cannot be told apart in LoginLogger.
                LoginLogger.logResult("failed")
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
                LoginLogger.logResult("failed")
            }
        }
        view?.showLoading()
        // Unlike registration, login passes the whole LoginRespResult straight through and has no
        // null guard.
        LoginApi.login(result, password).d(callback)
    }

}
