package changepassword

import com.lorrenia.quasato.core.mvp.MvpView

/** The change-password page as its presenter drives it. */
interface ChangePasswordView : MvpView {
    fun onOldPasswordError(msg: String)
    fun onSetPasswordSuccess()
    fun showProgressDialog()
    fun dismissProgressDialog()
}
