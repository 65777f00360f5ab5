/*
 * Logs in again after a reset with the same two-request chain as the e-mail login: the login call,
 * then a profile fetch by user id, each handed to addDisposable. Failures of the login, the
 * profile fetch or the resend are shown as a toast rather than handed to the page. Success reaches
 * the page through setReLoginResult with the password used.
 */
package emailpresenter

import android.content.Intent
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.user.UserApi
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.EmailModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import service.ServiceBuilder

/**
 * Logs in through the API's sm/login in e-mail mode (an account asked for an identity check goes
 * to that page first) and sends the reset mail again through password/lost.
 */
class ForgetPasswordPresenterImpl : ForgetPasswordPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val userApi: UserApi by lazy { ServiceBuilder.Builder(App.INSTANCE).create(UserApi::class.java) }
    /**
     * Set by attachCallback; while it is null, a login still reaches the page.
     */
    private var callback: EmailHistoryCallback? = null

    override fun getViewClass(): Class<*> = ForgetPasswordView::class.java

    override fun init(intent: Intent?) {
        setIntent(intent)
    }

    override fun attachCallback(callback: EmailHistoryCallback) {
        this.callback = callback
    }

    /**
     * Builds an e-mail-mode model with its last two fields null; a null e-mail is passed on as it
     * is.
     */
    override fun login(email: String?, password: String) =
        loginWithModel(LoginModel("email", email, password, null, null))

    override fun loginWithModel(model: LoginModel) {
        view?.showProgress(true)
        model.initLoginReqBasicParams()
        addDisposable(api.login(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val auth = result.userAuth
                // Only an explicit true opens the identity check. Progress is hidden here because
                // this path skips both the success branch and onError.
                if (result.accountSecurityConfig?.needSecurityCheck == true) {
                    view?.showProgress(false)
                    view?.showIdentityValidation(auth?.userID, 4, model)
                    return@subscribe
                }
                // A missing user id becomes an error, so the toast shows and the progress is
                // hidden.
                val userId = auth?.userID ?: return@subscribe onError(IllegalStateException("no user"))
                addDisposable(userApi.getUserModel(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        UserManager.saveUser(user, auth.getAccessToken())
                        // Read once so the callback and the page get the same string, empty when
                        // the model's password is null.
                        val password = model.password.orEmpty()
                        callback?.onLoginSuccess(user, model.email.orEmpty(), password)
                        view?.showProgress(false)
                        // The result flag is true on this path; failures go to onError and never
                        // call setReLoginResult.
                        view?.setReLoginResult(true, LoginResultModel(user, result.isAccountNeedActive, result.isNewRegister), password)
                    }, ::onError))
            }, ::onError))
    }

    override fun resendPasswordEmail(email: String?) {
        // With a null or empty e-mail, no request is made and no progress is shown.
        if (email.isNullOrEmpty()) return
        view?.showProgress(true)
        addDisposable(api.forgetPassword(EmailModel(email))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showProgress(false) }, ::onError))
    }

    private fun onError(error: Throwable) {
        view?.showProgress(false)
        // An empty mapped message falls back to the net-data-failed string, so the toast still has
        // text.
        ToastUtils.show(ErrorMapper.map(error).second.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
    }
}
