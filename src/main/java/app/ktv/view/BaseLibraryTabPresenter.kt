package app.ktv.view

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the song library page's tabs for its [LibraryTabView]. */
abstract class BaseLibraryTabPresenter : BasePresenter<LibraryTabView>() {
    abstract fun loadData()

    override fun getViewClass(): Class<*> = LibraryTabView::class.java
}
