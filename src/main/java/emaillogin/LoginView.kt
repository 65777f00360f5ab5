package emaillogin

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel

/** The e-mail and password login page as its presenter drives it. */
interface LoginView : MvpView {
    fun onLoginFailed(code: Int, message: String?)
    fun onLoginSuccess(model: LoginResultModel)
    fun showIdentityValidation(sid: String?, loginType: Int, loginModel: LoginModel)
    fun showProgress(isShow: Boolean)
}
