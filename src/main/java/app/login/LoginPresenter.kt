/*
 * Logs in with a phone LoginModel through LoginApi.login and routes the outcome to the view, a
 * toast and analytics. Success and API failure both send the relogin_app_loginresult_backend event
 * with loginmethods phone and logintype Login, and only the result value differs. onFinish hides
 * the loading that is shown once the request has been handed to d.
 */
package app.login

import app.session.LoginApi
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import com.lorrenia.quasato.user.model.LoginModel
import com.lorrenia.quasato.user.model.LoginResultModel
import contract.LoginPresenterBase
import network.ResponseCallback

class LoginPresenter : LoginPresenterBase() {
    override fun loginWithPhone(model: LoginModel) {

        LoginApi.login(model).d(object : ResponseCallback<LoginResultModel>() {
            override fun onSuccess(result: LoginResultModel) {
                view?.onLoginSuccess(result)
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Login")
                                .put("result", "success"))
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onApiError(code: Int, message: String?) {
                // The result records the code as text, so code 500 becomes "failed: 500".
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Login")
                                .put("result", String.format("failed: %s", "$code")))
                // Only code 202003 passes the raw message, even if null, to showLoginError. Every
                // other code toasts the message, or u0 when the message is null or empty.
                val showPolicy = 202003 == code
                if (showPolicy) {
                    view?.showLoginError(message)
                } else if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.u0))
                }
            }

            // Network errors toast L and, unlike API errors, send no analytics event.
            override fun onNetError(e: Throwable) {
                ToastUtils.showShortRes(R.string.L)
            }
        })

        view?.showLoading()
    }

    companion object {
    }
}
