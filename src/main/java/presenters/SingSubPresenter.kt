package presenters

import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendResponseTransformer
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

/** The feed of one category of the sing page (recommended, nearby, ...), loaded from the category's address. */
class SingSubPresenter : TrendTabPage() {

    val currentCategory: TrendTabCategory?
        get() = trendTab

    /** The nearby feed is made from the user's location. */
    val isLocationRequired: Boolean
        get() = trendTab?.key == "nearby"

    fun setCategory(category: TrendDefCategory?) {
        trendTab = category
    }

    fun getPageSource(): String = getSourceName()

    fun getPageId(): String = getTabKey()

    override fun loadData(showLoading: Boolean) = requestData(true)

    fun requestRefresh(showRefreshing: Boolean) = refresh(showRefreshing)

    override fun getResultScheduler(): BaseTrendTransformer = TrendResponseTransformer()
}
