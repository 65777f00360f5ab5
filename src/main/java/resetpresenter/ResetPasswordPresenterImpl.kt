/*
 * Drives the set-password page: each action shows the progress dialog, sends one login API call,
 * chains a user fetch through loginUser, and gives the result to the view on the main thread. Both
 * chains share onError, which closes the dialog and shows a toast. Each subscription is handed to
 * addDisposable.
 */
package resetpresenter

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.login.model.BindPasswordModel
import com.lorrenia.quasato.feature.login.model.LoginRespResult
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.model.RegisterModel
import com.lorrenia.quasato.feature.login.model.UserAuth
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.user.UserApi
import com.lorrenia.quasato.user.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import resetcontract.ResetPasswordPresenter
import service.ServiceBuilder

/**
 * Sets the password through the login API (pwd/set for a login that has none, sm/register for a
 * new e-mail account), then fetches the signed-in user and keeps it as the current user.
 */
class ResetPasswordPresenterImpl : ResetPasswordPresenter() {

    /**
     * Both services are built on first use, so making the presenter builds no client.
     */
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val userApi: UserApi by lazy { ServiceBuilder.Builder(App.INSTANCE).create(UserApi::class.java) }

    override fun bindPassword(loginResult: LoginRespResult, password: String) {
        view?.showProgressDialog()
        // The set answer's auth is used when present, else the auth the page came with; the
        // account flags always come from loginResult.
        addDisposable(api.bindPassword(BindPasswordModel(loginResult.userAuth, password))
            .flatMap { resp -> loginUser(resp.userAuth ?: loginResult.userAuth, loginResult) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view?.dismissProgressDialog()
                view?.bindSuccess(result)
            }, ::onError))
    }

    override fun registerEmail(email: String?, password: String) {
        view?.showProgressDialog()
        val model = RegisterModel().apply {
            mode = "email"
            emailAddress = email
            this.password = password
        }
        // The register answer is both the auth source and the source of the flags for loginUser.
        addDisposable(api.register(model)
            .flatMap { resp -> loginUser(resp.userAuth, resp) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view?.dismissProgressDialog()
                // A null email reaches the view as an empty string.
                view?.registerEmailSuccess(result, email.orEmpty(), password)
            }, ::onError))
    }

    private fun loginUser(auth: UserAuth?, loginResult: LoginRespResult): Observable<LoginResultModel> {
        // A missing auth or user id fails the chain with IllegalStateException, which reaches
        // onError like a network failure.
        val userId = auth?.userID ?: return Observable.error(IllegalStateException("no user in the answer"))
        // The user is saved with the token on the io scheduler, before observeOn, so it is stored
        // before the view hears of success.
        return userApi.getUserModel(userId).map { user ->
            UserManager.saveUser(user, auth.getAccessToken())
            LoginResultModel(user, loginResult.isAccountNeedActive, loginResult.isNewRegister)
        }
    }

    private fun onError(error: Throwable) {
        view?.dismissProgressDialog()
        // When the mapped message is empty, the generic network failure text is shown instead.
        ToastUtils.show(ErrorMapper.map(error).second.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
    }
}
