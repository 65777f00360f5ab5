package emailpresenter

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel

/** The page shown after a password-reset mail was sent, as its presenter drives it. */
interface ForgetPasswordView : MvpView {
    fun setReLoginResult(result: Boolean, model: LoginResultModel, password: String)
    fun showIdentityValidation(sid: String?, loginType: Int, loginModel: LoginModel)
    fun showProgress(isShow: Boolean)
}
