package v31

import android.content.Context
import com.lorrenia.quasato.user.tourist.LoginGuard

/** The login asked of a guest before an action of a live room: the dialog (or the page), from its source and page. */
class DialogBuilder(private val context: Context) {

    fun showLoginDialog(isDialog: Boolean, source: String?, page: String?, pageSource: String? = null) {
        LoginGuard(context).checkLogin(isDialog, source, page, mapOf("page_source" to pageSource)).subscribe({}, {})
    }
}
