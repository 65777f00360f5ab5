package v31

import android.content.Context
import com.lorrenia.quasato.user.tourist.LoginGuard

/** The login asked of a guest before an action of a live room: the dialog (or the page), from its source and page. */
class DialogBuilder(private val context: Context) {

    /** Emits once the user is signed in (at once when already), after the login the guest is asked for. */
    fun requestLogin(isDialog: Boolean, source: Any?): io.reactivex.Observable<Boolean> =
        LoginGuard(context).checkLogin(isDialog, source as? String).filter { it }

    /** As requestLogin with the page ([content]) and its source; emits false when the guest doesn't log in. */
    fun show(isDialog: Boolean, source: String?, pageSource: String?, content: String? = null): io.reactivex.Observable<Boolean> =
        LoginGuard(context).checkLogin(isDialog, source, content, mapOf("page_source" to pageSource))

    fun showLoginDialog(isDialog: Boolean, source: String?, page: String?, pageSource: String? = null) {
        LoginGuard(context).checkLogin(isDialog, source, page, mapOf("page_source" to pageSource)).subscribe({}, {})
    }
}
