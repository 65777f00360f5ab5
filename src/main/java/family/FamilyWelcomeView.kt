package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The page where a family picks its welcome message, as FamilyWelcomePresenter drives it.
 */
interface FamilyWelcomeView : MvpView {

    fun showLoading()

    fun hideLoading()

    /** The chosen message could not be saved. */
    fun showSaveError()
}
