/*
 * Declares the calls through which SingPresenterImpl draws the sing library page: loading state,
 * errors, tabs, labels, banner, my-song count, post button and the selection's song list.
 * SingPresenterImpl calls these only on the main thread, and only while a view is attached.
 */
package singcontract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.feature.sing.entity.SingFloatConfigEntity
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.LabelBean
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import com.lorrenia.quasato.sing.bean.OldSingBanner
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory

/** The sing library page (NewSingFragment) that [SingPresenter] drives. */
interface SingView : MvpView {
    fun showLoading(isShow: Boolean)
    fun showContent()
    fun onNetworkError()
    /**
     * id is an HTTP status code from SingPresenterImpl, or -1 for a failure that is neither a
     * network error nor an HTTP error.
     */
    fun onError(id: Int, error: String?)
    /**
     * SingPresenterImpl passes an empty list when the response has no tabs, always with show set
     * to true and a null banner.
     */
    fun showTabs(trendTabCategory: List<TrendDefCategory>, show: Boolean, banner: OldSingBanner?)
    fun showLabels(labels: List<LabelBean>?, res: LibrarySingRes?)
    fun showBanner(bean: BannerBean?)
    fun onBannerEmpty()
    fun showSongList(songList: List<Any>?, singSelection: LibrarySingRes.LibrarySingSelection)
    fun setMySongCount(count: Int)
    fun showHotKeywords(keywords: SearchHotKeywords?)
    fun setPostButtonVisible(visible: Boolean)
    fun showFloatConfig(config: SingFloatConfigEntity?)
}
