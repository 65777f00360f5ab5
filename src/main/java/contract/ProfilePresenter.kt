package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the drafts that the signed-out profile page lists. */
abstract class ProfilePresenter : BasePresenter<ProfileView>() {
    abstract fun loadDrafts()

    override fun getViewClass(): Class<*> = ProfileView::class.java
}
