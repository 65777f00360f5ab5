/*
 * Loads the page's settings: loadAccountSecurity shows a progress dialog and fetches them on the
 * io scheduler. Back on the main thread it hides the dialog and either shows the model or toasts
 * the mapped error; the subscription is registered through addDisposable.
 */
package accountsecurity

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.login.network.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/** Reads the settings from the account API (account/security); a failure shows the server's message. */
class AccountSecurityPresenterImpl : AccountSecurityPresenter() {

    /**
     * Built on the first load, not with the presenter.
     */
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }

    override fun loadAccountSecurity() {
        view?.showProgressDialog()
        addDisposable(api.accountSecurity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.dismissProgressDialog()
                view?.showModel(it)
            }, { error ->
                view?.dismissProgressDialog()
                // The toast needs no view, so it shows even with none attached.
                ToastUtils.show(ErrorMapper.map(error).second)
            }))
    }
}
