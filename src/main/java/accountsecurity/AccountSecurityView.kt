package accountsecurity

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.login.model.AccountSecurityModel

/** The account security page as its presenter drives it. */
interface AccountSecurityView : MvpView {
    fun showModel(model: AccountSecurityModel)
    fun showProgressDialog()
    fun dismissProgressDialog()
}
