package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** The multi-voice room's intimacy mode page, as its presenter ([MultiIntimacyPresenter]) drives it. */
interface MultiIntimacyView : MvpView {
    fun showEmpty(msg: String)
    fun showError(msg: String)
    fun showLoading()
    fun onUpdateStateFailed(msg: String?)
    fun onUpdateStateSuccess()

    /** The mode's switch and its rules, each a row model of the page's list (title, text, picture with text, pictures). */
    fun onIntimacyConfigLoaded(isOpen: Boolean, rules: List<Any>)
}
