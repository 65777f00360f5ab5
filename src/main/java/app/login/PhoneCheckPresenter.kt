/*
 * Checks a phone number's account status on the server and sends the user down one path per
 * outcome. Loading is shown before the request, the callback's disposable is registered with
 * addDisposable, and onFinish hides the loading. onSuccess checks valid first, then register, then
 * the password and facebook flags, and returns after the first branch that applies. API and
 * network errors only show a toast.
 */
package app.login

import android.content.Context
import api.ApiClientHolder
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.R as UserR
import com.lorrenia.quasato.user.model.AccountPhoneStatusReq
import com.lorrenia.quasato.user.model.PhoneStatusCheckModel
import contract.PhoneCheckPresenterBase
import network.ResponseCallback
import schedulers.RxSchedulers

class PhoneCheckPresenter : PhoneCheckPresenterBase() {

    override fun checkPhoneStatus(context: Context, phone: String) {
        view?.showLoading()
        val callback = object : ResponseCallback<PhoneStatusCheckModel>() {
            override fun onSuccess(data: PhoneStatusCheckModel) {
                // An invalid number stops here with the g1 error and false as the second argument,
                // before any registration flag is read.
                if (!data.valid) {
                    view?.showPhoneError(ResourceUtils.getString(UserR.string.g1), false)
                    return
                }

                if (!data.register) {
                    // An unregistered number continues as available only when phoneRegisterSupport
                    // is true. Otherwise the error joins I1 and H1 on two lines, each formatted
                    // with string n, and passes true.
                    if (!data.phoneRegisterSupport) {
                        view?.showPhoneError(ResourceUtils.formatString(UserR.string.I1, ResourceUtils.getString(UserR.string.n))
                                .plus('\n').plus(ResourceUtils.formatString(UserR.string.H1, ResourceUtils.getString(UserR.string.n))), true)
                    } else {
                        view?.onPhoneAvailable(phone)
                    }
                    return
                }

                if (data.register) {
                    // For a registered number, password takes precedence. With password and
                    // facebook both true, toPasswordLogin is called and facebook is passed as its
                    // second argument. Facebook alone toasts y0 and finishes the view, and with
                    // neither flag the phone continues as available.
                    if (data.password) {
                        ToastUtils.showShort(ResourceUtils.getString(UserR.string.j1))
                        view?.toPasswordLogin(phone, data.facebook)
                    } else if (data.facebook) {
                        ToastUtils.showShort(ResourceUtils.getString(UserR.string.y0))
                        view?.finish()
                    } else {
                        view?.onPhoneAvailable(phone)
                    }
                    return
                }
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onApiError(code: Int, message: String?) {
                if (message.isNullOrEmpty())
                    ToastUtils.showShort(ResourceUtils.getString(R.string.u0))
                else ToastUtils.showShort(message)
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.L))
            }
        }
        ApiClientHolder.get().getPhoneStatus(AccountPhoneStatusReq(phone))
                .p(RxSchedulers.applySchedulers())
                .d(callback)
        addDisposable(callback.getDisposable())
    }

}
