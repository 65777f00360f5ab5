package presenter

import android.app.Activity
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.feature.login.util.LoginEmailManager
import com.lorrenia.quasato.user.UserManager
import contract.LogoutView

/**
 * Logs the current user out. The account stays in the e-mail login history for a quick login
 * next time, or is taken out of it when [clearAccount] is true.
 */
class LogoutPresenter : BasePresenter<LogoutView>() {

    fun logout(activity: Activity, clearAccount: Boolean) {
        LoginEmailManager.saveCurrentAccount(clearAccount)
        UserManager.logout()
    }

    override fun getViewClass(): Class<*> = LogoutView::class.java
}
