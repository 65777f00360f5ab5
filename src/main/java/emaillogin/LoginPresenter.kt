package emaillogin

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import io.reactivex.Observable
import network.ApiResponse

/** Logs in with an e-mail and password, and asks for the mail that resets a lost password. */
abstract class LoginPresenter : BasePresenter<LoginView>() {

    /** The login page's source parameters this page was opened with. */
    abstract val loginParams: HashMap<String, Any>?

    abstract fun initFromIntent(intent: Intent?)

    abstract fun setHistoryCallback(callback: EmailHistoryCallback)

    abstract fun login(model: LoginModel)

    abstract fun sendResetCode(email: String): Observable<ApiResponse>
}
