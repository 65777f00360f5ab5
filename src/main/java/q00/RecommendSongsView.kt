package q00

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.sing.entity.TabEntity

/** The live room's recommended songs page: its states and the library's tabs once they load. */
interface RecommendSongsView : MvpView {
    fun showLoading()

    fun showApiError(msg: String)

    fun showEmpty()

    fun showContent()

    fun onTabsLoaded(tabEntity: TabEntity)
}
