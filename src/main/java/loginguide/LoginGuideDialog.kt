package loginguide

import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.user.tourist.LoginGuard

/** Asks a guest to log in before an action (a follow): the login of [LoginGuard], from the host of the given fragments. */
object LoginGuideDialog {
    @JvmStatic
    fun showLoginGuideDialog(source: String, fragmentManager: FragmentManager, isDialog: Boolean, showTitle: Boolean) {
        val context = fragmentManager.fragments.firstOrNull()?.activity ?: return
        LoginGuard(context).checkLogin(isDialog, source).subscribe({}, {})
    }
}
