package resetcontract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.login.model.LoginResultModel

/** The set-password page as its presenter drives it. */
interface ResetPasswordView : MvpView {
    fun bindSuccess(result: LoginResultModel)
    fun registerEmailSuccess(result: LoginResultModel, email: String, password: String)
    fun showProgressDialog()
    fun dismissProgressDialog()
}
