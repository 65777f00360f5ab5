package publishcheck

import android.content.Context
import com.lorrenia.quasato.user.tourist.LoginGuard
import io.reactivex.Observable

/** The check a page runs before it posts: a guest is asked to sign in (the dialog, or the page when [isDialog] is false). */
class DialogBuilder(private val context: Context) {

    /** Emits true once the user is signed in (at once when already), false when the guest doesn't sign in. */
    fun checkPublishEnvironment(isDialog: Boolean): Observable<Boolean> =
        LoginGuard(context).checkLogin(isDialog, "publish")
}
