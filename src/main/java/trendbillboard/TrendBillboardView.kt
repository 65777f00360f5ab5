package trendbillboard

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

/** The billboard page: shows the billboard tab once loaded, or the load's state. */
interface TrendBillboardView : MvpView {
    fun onTabsLoad(tabs: TrendTabCategory)

    fun showApiError(msg: String)

    fun showContent()

    fun showLoading()

    fun showNetworkError(msg: String)
}
