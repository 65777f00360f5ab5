/*
 * Logs in with two chained requests: the login call, then a profile fetch for the user id it
 * returns. Both run on the io scheduler, deliver on the main thread and are handed to
 * addDisposable. The history callback set through setHistoryCallback hears of every successful
 * login with its e-mail and password. A failure of either request reaches the page through
 * onError.
 */
package emaillogin

import android.content.Intent
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserApi
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.EmailModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ApiResponse
import service.ServiceBuilder

/**
 * Logs in through the API's sm/login: an account asked for an identity check goes to that page,
 * a login keeps the user, saves the account in the e-mail history and hands the result to the
 * page, and a refused one comes back with the API's code and message.
 */
class EmailLoginPresenterImpl(view: LoginView) : LoginPresenter() {

    /**
     * Built on first use from the app instance; userApi below is built the same way.
     */
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val userApi: UserApi by lazy { ServiceBuilder.Builder(App.INSTANCE).create(UserApi::class.java) }
    /**
     * Stays null until setHistoryCallback is called; while null, a login still completes and only
     * the page is told.
     */
    private var callback: EmailHistoryCallback? = null

    init {
        attachView(view)
    }

    override fun getViewClass(): Class<*> = LoginView::class.java

    /**
     * The cast only checks for HashMap, so its key and value types are taken on trust; a missing
     * intent or an extra that is not a HashMap gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override val loginParams: HashMap<String, Any>?
        get() = getIntent()?.getSerializableExtra(LoginSource.EXTRA_LOGIN_PARAMS) as? HashMap<String, Any>

    override fun initFromIntent(intent: Intent?) {
        setIntent(intent)
    }

    override fun setHistoryCallback(callback: EmailHistoryCallback) {
        this.callback = callback
    }

    override fun login(model: LoginModel) {
        view?.showProgress(true)
        model.initLoginReqBasicParams()
        addDisposable(api.login(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val auth = result.userAuth
                // Only an explicit true asks for the check, and a null config or flag goes on to
                // the normal login. Progress is hidden here because this path reaches neither the
                // success branch nor onError.
                if (result.accountSecurityConfig?.needSecurityCheck == true) {
                    view?.showProgress(false)
                    view?.showIdentityValidation(auth?.userID, 4, model)
                    return@subscribe
                }
                // A result without a user id is turned into an error, so the page gets a failure
                // and its progress is hidden.
                val userId = auth?.userID ?: return@subscribe onError(IllegalStateException("no user"))
                // The profile request gets its own disposable, and its failure also goes to
                // onError.
                addDisposable(userApi.getUserModel(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        UserManager.saveUser(user, auth.getAccessToken())
                        // The user and token are saved before the callback and the page hear of
                        // the login; a null e-mail or password reaches the callback as an empty
                        // string.
                        callback?.onLoginSuccess(user, model.email.orEmpty(), model.password.orEmpty())
                        view?.showProgress(false)
                        view?.onLoginSuccess(LoginResultModel(user, result.isAccountNeedActive, result.isNewRegister))
                    }, ::onError))
            }, ::onError))
    }

    /**
     * The mapped code is a string: a code that is not an integer reaches the page as -1, and an
     * empty message as null, so code "abc" with message "" arrives as (-1, null).
     */
    private fun onError(error: Throwable) {
        view?.showProgress(false)
        val (code, message) = ErrorMapper.map(error)
        view?.onLoginFailed(code.toIntOrNull() ?: -1, message.ifEmpty { null })
    }

    /**
     * Returns the request without subscribing, so the caller subscribes and owns its disposal;
     * nothing is added to this presenter's disposables.
     */
    override fun sendResetCode(email: String): Observable<ApiResponse> =
        api.forgetPassword(EmailModel(email))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
