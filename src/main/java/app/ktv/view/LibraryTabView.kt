package app.ktv.view

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.sing.entity.TabEntity

/** The KTV room's song library page (its search and tabs): its states and the library's tabs once they load. */
interface LibraryTabView : MvpView {
    fun showLoading()

    fun showContent()

    fun showEmpty()

    fun showError(msg: String)

    fun showTabs(tabEntity: TabEntity)
}
