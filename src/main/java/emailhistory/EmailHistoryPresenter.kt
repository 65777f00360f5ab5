package emailhistory

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserApi
import com.lorrenia.quasato.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import service.ServiceBuilder

/**
 * Logs in with a saved e-mail account (the API's sm/login in e-mail mode): the account may be
 * asked for an identity check, a changed password sends the user back to type it, and a login
 * keeps the user and hands the account back to the page.
 */
class EmailHistoryPresenter(view: EmailHistoryView) : BasePresenter<EmailHistoryView>() {

    /** Told of each login, so that the account's saved entry is refreshed. */
    var callback: EmailHistoryCallback? = null

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val userApi: UserApi by lazy { ServiceBuilder.Builder(App.INSTANCE).create(UserApi::class.java) }

    init {
        attachView(view)
    }

    override fun getViewClass(): Class<*> = EmailHistoryView::class.java

    fun bindIntent(intent: Intent?) {
        setIntent(intent)
    }

    /** The login page's source parameters this page was opened with. */
    @Suppress("UNCHECKED_CAST")
    fun getLoginParams(): HashMap<String, Any?>? =
        getIntent()?.getSerializableExtra(LoginSource.LOGIN_PARAMS) as? HashMap<String, Any?>

    fun loginWithEmail(email: String?, password: String?) =
        loginWithModel(LoginModel("email", email, password, null, null))

    fun loginWithModel(model: LoginModel) {
        view?.showProgressDialog()
        model.initLoginReqBasicParams()
        addDisposable(api.login(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val auth = result.userAuth
                if (result.accountSecurityConfig?.needSecurityCheck == true) {
                    view?.dismissProgressDialog()
                    view?.showIdentityValidation(auth?.userID, 4, model)
                    return@subscribe
                }
                val userId = auth?.userID ?: return@subscribe onError(model, IllegalStateException("no user"))
                addDisposable(userApi.getUserModel(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        UserManager.saveUser(user, auth.getAccessToken())
                        val email = model.email.orEmpty()
                        val password = model.password.orEmpty()
                        callback?.onLoginSuccess(user, email, password)
                        view?.dismissProgressDialog()
                        view?.loginSuccess(LoginResultModel(user, result.isAccountNeedActive, result.isNewRegister), email, password)
                    }, { onError(model, it) }))
            }, { onError(model, it) }))
    }

    private fun onError(model: LoginModel, error: Throwable) {
        view?.dismissProgressDialog()
        val (code, message) = ErrorMapper.map(error)
        // 202035: the saved password is out of date; the user types the new one.
        if (code == "202035") {
            view?.passwordChanged(model.email.orEmpty())
        } else {
            ToastUtils.show(message.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
        }
    }
}
