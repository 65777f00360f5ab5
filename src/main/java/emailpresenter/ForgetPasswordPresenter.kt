package emailpresenter

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback

/** Logs in again with the new password once it is reset, and sends the reset mail again. */
abstract class ForgetPasswordPresenter : BasePresenter<ForgetPasswordView>() {

    abstract fun init(intent: Intent?)

    abstract fun attachCallback(callback: EmailHistoryCallback)

    abstract fun login(email: String?, password: String)

    abstract fun loginWithModel(model: LoginModel)

    abstract fun resendPasswordEmail(email: String?)
}
