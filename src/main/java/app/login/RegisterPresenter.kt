/*
 * Logs in with a phone number and one-time code, and registers the number with the same code when
 * the server reports it is not registered yet. loginOrRegisterByPhone sends a LoginModel in
 * otp_message mode through LoginApi.loginForResult. On error code 141001 it calls
 * registerWithToken, which sends a RegisterModel through LoginApi.register. Both steps report to
 * the relogin_app_loginresult_backend event with logintype Login or Register, and on failure they
 * toast the server message, u0 or L.
 */
package app.login

import app.session.LoginApi
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import com.lorrenia.quasato.user.model.LoginModel
import com.lorrenia.quasato.user.model.LoginRespResult
import com.lorrenia.quasato.user.model.RegisterModel
import contract.RegisterPresenterBase
import network.ResponseCallback

class RegisterPresenter : RegisterPresenterBase() {

    /**
     * phone and authCode may be null, and they are passed unchanged to both the login request and
     * the register request.
     */
    override fun loginOrRegisterByPhone(phone: String?, authCode: String?) {
        view?.showLoading()
        val callback = object : ResponseCallback<LoginRespResult>() {
            override fun onSuccess(data: LoginRespResult) {
                view?.onPhoneLoginSuccess(data)
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Login")
                                .put("result", "success"))
            }

            override fun onFinish() {
                view?.hideLoading()
                // onRequestComplete is called only while this callback is not disposed, but
                // hideLoading runs either way.
                if (!isDisposed())
                    view?.onRequestComplete()
            }

            override fun onApiError(code: Int, message: String) {
                // 141001: the phone is not registered yet, register it with the same code
                if (141001 == code) {
                    AnalyticsTracker.track("relogin_app_startregister_backend",
                            AnalyticsEventBuilder()
                                    .put("loginmethods", "phone"))
                    registerWithToken(phone, authCode)
                } else {
                    // Any other code is recorded as a failed login. For example, code 500 becomes
                    // the result "failed: 500".
                    AnalyticsTracker.track("relogin_app_loginresult_backend",
                            AnalyticsEventBuilder()
                                    .put("loginmethods", "phone")
                                    .put("logintype", "Login")
                                    .put("result", String.format("failed: %s", "$code")))
                    ToastUtils.showShort(if (!message.isNullOrEmpty()) message else ResourceUtils.getString(R.string.u0))
                }
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.L))
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Login")
                                .put("result", "net error"))
            }
        }
        LoginApi.loginForResult(LoginModel("otp_message", null, null, phone, authCode))
                .d(callback)
        addDisposable(callback.getDisposable())
    }

    /**
     * Registers the phone by sending it as the model's token, with the same otp_message mode and
     * authCode used for the login attempt. It shows loading again for this second request.
     */
    private fun registerWithToken(phone: String?, authCode: String?) {
        val registerModel = RegisterModel().apply {
            token = phone
            mode = "otp_message"
            authServiceCode = authCode
        }
        view?.showLoading()
        LoginApi.register(registerModel).d(object : ResponseCallback<LoginRespResult>() {
            // Success is recorded with logintype Register. A login that falls through to
            // registration therefore produces a startregister event followed by a Register result,
            // not a Login result.
            override fun onSuccess(result: LoginRespResult?) {
                view?.onRegisterSuccess(result)
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Register")
                                .put("result", "success"))
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onApiError(code: Int, message: String) {
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Register")
                                .put("result", String.format("failed: %s", "$code")))
                // message is declared non-null here, so only the empty string falls back to u0.
                if (message.isEmpty()) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.u0))
                } else {
                    ToastUtils.showShort(message)
                }
            }

            // Network failures both toast L and record the result "net error", as the login step
            // does.
            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.L))
                AnalyticsTracker.track("relogin_app_loginresult_backend",
                        AnalyticsEventBuilder()
                                .put("loginmethods", "phone")
                                .put("logintype", "Register")
                                .put("result", "net error"))
            }
        })
    }
}
