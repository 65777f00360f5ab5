package resetcontract

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.feature.login.model.LoginRespResult

/**
 * The set-password page's presenter: sets a password on a login that has none yet, or registers
 * an e-mail account with the password.
 */
abstract class ResetPasswordPresenter : BasePresenter<ResetPasswordView>() {

    override fun getViewClass(): Class<*> = ResetPasswordView::class.java

    /** Keeps the page's launch intent (its login source). */
    open fun handleIntent(intent: Intent?) {
        setIntent(intent)
    }

    abstract fun bindPassword(loginResult: LoginRespResult, password: String)

    abstract fun registerEmail(email: String?, password: String)
}
