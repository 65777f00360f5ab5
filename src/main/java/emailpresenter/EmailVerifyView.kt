package emailpresenter

import com.lorrenia.quasato.core.mvp.MvpView

/** The page that waits for a new account's e-mail address to be verified, as its presenter drives it. */
interface EmailVerifyView : MvpView {
    fun dismissProgressDialog()
    fun verified()
}
