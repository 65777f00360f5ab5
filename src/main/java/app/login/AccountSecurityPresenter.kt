/*
 * Loads the account's security info for the attached view by sending accountSecurity through p and
 * d with a ResponseCallback. The callback's disposable is then registered with addDisposable.
 * Success passes the model to showAccountSecurity, and onFinish hides the loading. API errors
 * toast the server message, and network errors toast L.
 */
package app.login

import api.ApiClientHolder
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.login.BaseAccountSecurityPresenter
import com.lorrenia.quasato.user.model.AccountSecurityModel
import network.ResponseCallback
import schedulers.RxSchedulers

class AccountSecurityPresenter : BaseAccountSecurityPresenter() {
    override fun requestSecurityInfo() {
        val callback = object : ResponseCallback<AccountSecurityModel>() {
            override fun onSuccess(data: AccountSecurityModel) {
                view?.showAccountSecurity(data)
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            // A null or empty message falls back to the u0 string, so the toast is never blank.
            override fun onApiError(code: Int, message: String?) {
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                else ToastUtils.showShort(ResourceUtils.getString(R.string.u0))
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShortRes(R.string.L)
            }
        }
        // Every UI call is a safe call. With no view attached the request still runs and only the
        // view updates are skipped.
        view?.showLoading()
        ApiClientHolder.get().accountSecurity()
                .p(RxSchedulers.applySchedulers())
                .d(callback)
        addDisposable(callback.getDisposable())
    }
}
