/*
 * Declares what the presenter tells the saved-accounts page: show or hide progress, open the
 * identity check, hand over a login with its credentials, and report a password change.
 */
package emailhistory

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel

/** The saved e-mail accounts page as its presenter drives it. */
interface EmailHistoryView : MvpView {
    fun showIdentityValidation(sid: String?, loginType: Int, loginModel: LoginModel)
    fun loginSuccess(model: LoginResultModel, email: String, password: String)
    fun showProgressDialog()
    fun dismissProgressDialog()
    fun passwordChanged(email: String)
}
