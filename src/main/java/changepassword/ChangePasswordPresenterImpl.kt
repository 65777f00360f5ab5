/*
 * Sends a password change to the account API and reports the outcome back to the page's view. The
 * request runs on an IO thread and its result comes back on the main thread, so every view call
 * happens on the UI thread. A progress dialog is shown before the request and dismissed on either
 * outcome.
 */
package changepassword

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.login.model.ChangePasswordModel
import com.lorrenia.quasato.feature.login.network.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import service.ServiceBuilder

/**
 * Sends the change to the account API (account/email/pwd/set); a refusal (a wrong old password,
 * an expired code) comes back with the server's message.
 */
class ChangePasswordPresenterImpl : ChangePasswordPresenter() {

    /**
     * Built lazily, so the service is first created on the first change request.
     */
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }

    override fun changePassword(oldPwd: String?, newPwd: String?, verifyCode: String) {
        view?.showProgressDialog()
        addDisposable(api.resetPassword(ChangePasswordModel(oldPwd, newPwd, verifyCode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.dismissProgressDialog()
                view?.onSetPasswordSuccess()
            }, { error ->
                view?.dismissProgressDialog()
                // Every failure, including network errors, is reported through onOldPasswordError.
                // If the mapped message is empty, the generic network failure text is shown
                // instead.
                view?.onOldPasswordError(ErrorMapper.map(error).second.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
            }))
    }
}
