package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import config.AppConfig
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.entrance.loginbtn.accountTypeToMethod
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginRespResult
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.user.UserApi
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import retrofit2.HttpException
import service.ServiceBuilder

/**
 * The login page's state. A login sends its LoginModel to the API's sm/login; the answer either
 * asks for an identity check, asks a new phone account to set a password, or carries the user's
 * auth, whose user is then fetched and kept as the current user. Login types are the page's:
 * 1 facebook, 2 google, 3 phone, 4 email, 6 line, 7 vk, 8 kakao, 9 tiktok, 10 twitter, 11 huawei.
 */
class LoginViewModel : BaseViewModel() {

    private val policyText = MutableLiveData<Pair<String, Map<Int, String>>>()
    private val loadingState = MutableLiveData<Boolean>()
    /** (show a message, error code, message). */
    private val errorState = MutableLiveData<Triple<Boolean, String?, String?>>()
    /** (is new, the server gave the next step, the next step). */
    private val nuxCheckResult = MutableLiveData<Triple<Boolean, Boolean, String?>>()
    /** (login method, error code, "success" or "fail"). */
    private val loginResultEvent = MutableLiveData<Triple<String?, String?, String>>()
    /** (register method, register result, login result). */
    private val registerResultEvent = MutableLiveData<Triple<String?, String, String>>()
    private val bindPasswordEvent = MutableLiveData<LoginRespResult>()
    /** (user id, login type, login model) for IdentityValidationActivity. */
    private val identityValidationEvent = MutableLiveData<Triple<String?, Int?, LoginModel?>>()

    private var emailHistoryCallback: EmailHistoryCallback? = null
    private val disposables = CompositeDisposable()

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val userApi: UserApi by lazy { ServiceBuilder.Builder(App.INSTANCE).create(UserApi::class.java) }

    fun policyText() = policyText
    fun loadingState() = loadingState
    fun errorState() = errorState
    fun nuxCheckResult() = nuxCheckResult
    fun loginResultEvent() = loginResultEvent
    fun registerResultEvent() = registerResultEvent
    fun bindPasswordEvent() = bindPasswordEvent
    fun identityValidationEvent() = identityValidationEvent

    fun setEmailHistoryCallback(callback: EmailHistoryCallback) {
        emailHistoryCallback = callback
    }

    /** The policy line: its text and, by position, the words that open terms (0), privacy (1) and help (2). */
    fun loadData() {
        val words = mapOf(
            0 to ResourceUtils.getString(R.string.login_policy_terms),
            1 to ResourceUtils.getString(R.string.login_policy_privacy),
            2 to ResourceUtils.getString(R.string.login_policy_help)
        )
        policyText.value = ResourceUtils.getString(R.string.login_policy, words[0], words[1], words[2]) to words
    }

    /** A phone number's token from the phone page; a new account is first asked to set a password. */
    fun phoneTokenLogin(loginModel: LoginModel) = login(3, loginModel, true)

    fun thirdPartyLogin(loginType: Int, loginModel: LoginModel, context: Context?) = login(loginType, loginModel, false)

    private fun login(loginType: Int, loginModel: LoginModel, bindPasswordIfNew: Boolean) {
        loadingState.value = true
        loginModel.initLoginReqBasicParams()
        disposables.add(api.login(loginModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val auth = result.userAuth
                when {
                    result.accountSecurityConfig?.needSecurityCheck == true -> {
                        loadingState.value = false
                        identityValidationEvent.value = Triple(auth?.userID, loginType, loginModel)
                    }
                    bindPasswordIfNew && result.isNewRegister -> {
                        loadingState.value = false
                        bindPasswordEvent.value = result
                    }
                    auth?.userID.isNullOrEmpty() -> onLoginError(loginType, null, null)
                    else -> fetchUser(loginType, loginModel, result)
                }
            }, { onLoginError(loginType, loginModel, it) }))
    }

    private fun fetchUser(loginType: Int, loginModel: LoginModel, result: LoginRespResult) {
        val auth = result.userAuth!!
        disposables.add(userApi.getUserModel(auth.userID!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                UserManager.saveUser(user, auth.getAccessToken())
                if (loginModel.loginMode == "email" && loginModel.email != null && loginModel.password != null) {
                    emailHistoryCallback?.onLoginSuccess(user, loginModel.email!!, loginModel.password!!)
                }
                handleLoginResult(result.isNewRegister, loginType,
                    LoginResultModel(user, result.isAccountNeedActive, result.isNewRegister))
            }, { onLoginError(loginType, loginModel, it) }))
    }

    /**
     * A login's result, from this model's own login or from a login page (e-mail, phone, bind
     * password): the user becomes the current user and the page hears the result and where a new
     * user goes next.
     */
    fun handleLoginResult(isRegister: Boolean, loginType: Int, model: LoginResultModel) {
        loadingState.value = false
        AppConfig.setLastAccountType(loginType)
        model.user?.let { if (UserManager.getUserId() != it.userID) UserManager.saveUser(it) }
        val isNew = isRegister || model.isNewRegister
        if (isNew) {
            registerResultEvent.value = Triple(registerMethod(loginType), "success", "success")
        } else {
            loginResultEvent.value = Triple(method(loginType), null, "success")
        }
        val nextStep = UserStore.getNextStep()
        nuxCheckResult.value = Triple(isNew, nextStep.isNotEmpty(), nextStep.ifEmpty { null })
    }

    private fun onLoginError(loginType: Int, loginModel: LoginModel?, error: Throwable?) {
        error?.printStackTrace()
        val (code, message) = when {
            error is HttpException -> {
                val bean = try {
                    Gsons.gson.fromJson(error.response()?.errorBody()?.string(), ErrorMessageBean::class.java)
                } catch (e: Exception) {
                    null
                }
                (bean?.error?.code?.toString() ?: error.code().toString()) to
                    (bean?.error?.message ?: App.getString(StringResConfig.getNetDataFailedRes()))
            }
            NetworkUtils.isNetworkAvailable(App) -> "-2" to App.getString(StringResConfig.getNetDataFailedRes())
            else -> "-1" to App.getString(StringResConfig.getLackOfNetworkRes())
        }
        loadingState.value = false
        loginResultEvent.value = Triple(method(loginType), code, "fail")
        errorState.value = Triple(true, code, message)
    }

    private fun method(loginType: Int): String? = accountTypeToMethod(loginType).ifEmpty { null }

    private fun registerMethod(loginType: Int): String? = when (loginType) {
        3 -> "facebook_phone_register"
        6, 10, 11 -> method(loginType)
        else -> method(loginType)?.let { it + "_register" }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
