/*
 * Resets the user's password. setPassword shows loading and sends the old password, new password
 * and verify code through ApiClient. A lambda in the request chain passes the
 * BindAndSetPasswordResp to saveUserAuth, which stores its userAuth through LoginApi. API code
 * 202022 is shown inline through the view's showError, while other API errors and network errors
 * become toasts.
 */
package app.login

import app.api.ApiClient
import app.model.ContestResponse
import app.network.ResponseCallback
import app.rx.RxSchedulers
import app.session.LoginApi
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.login.SpSetPasswordPresenter
import com.lorrenia.quasato.user.model.BindAndSetPasswordResp
import com.lorrenia.quasato.user.model.SetPasswordModel

class SetPasswordPresenter : SpSetPasswordPresenter() {

    override fun setPassword(oldPassword: String, password: String, verifyCode: String) {
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onSuccess(model: ContestResponse) {
                view?.onPasswordSetSuccess()
            }

            override fun onApiError(code: Int, message: String?) {
                // For this code, a missing server message is replaced by the password_incorrect
                // text, and nothing is shown if no view is attached.
                if (code == 202022) {
                    view?.let {
                        val message2 = if (message.isNullOrEmpty()) {
                            ResourceUtils.getString(R.string.password_incorrect)
                        } else {
                            message
                        }
                        it.showError(message2)
                    }
                } else {
                    // Any other code uses the common request_failed string when the server gives
                    // no message.
                    if (message.isNullOrEmpty()) {
                        ToastUtils.showShort(ResourceUtils.getString(com.lorrenia.common.R.string.request_failed))
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShortRes(com.lorrenia.common.R.string.network_error)
            }
        }
        view?.showLoading()
        ApiClient.get().resetPassword(SetPasswordModel(oldPassword, password, verifyCode))
            .J {
                saveUserAuth(it)
            }
            .p(RxSchedulers.applySchedulers())
            .d(callback)
        // Hands the callback's disposable to addDisposable, so this request is tracked with the
        // presenter's other subscriptions.
        addDisposable(callback.disposable())
    }

    private fun saveUserAuth(it: BindAndSetPasswordResp) {
        LoginApi.updateUserAuth(it.userAuth)
    }

}
