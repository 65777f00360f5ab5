package changepassword

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/** Changes the account's password, with the old one and the e-mail's verify code. */
abstract class ChangePasswordPresenter : BasePresenter<ChangePasswordView>() {

    override fun getViewClass(): Class<*> = ChangePasswordView::class.java

    /** Keeps the page's launch intent (its sid, e-mail and verify code). */
    open fun handleIntent(intent: Intent?) {
        setIntent(intent)
    }

    abstract fun changePassword(oldPwd: String?, newPwd: String?, verifyCode: String)
}
