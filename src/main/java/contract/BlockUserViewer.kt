package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** A screen that can block or unblock the user it shows, and hears the outcome. */
interface BlockUserViewer : MvpView {
    fun onBlockStateChanged(isBlocked: Boolean)

    fun showMessage(message: String?)

    fun showMessageRes(errorRes: Int?)

    fun showToast(res: Int) = showMessageRes(res)
}
