/*
 * A tab page for one search tab, such as moments or duets. The initial data comes from
 * fetchPage(1), which picks the endpoint by tabName. The list is rebuilt from items2, followed by
 * a load-more or no-more footer.
 */
package app.search.presenter

import api.httpClient
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import vl0.o_2

class SearchTabFragment(private var keyWord: String?, private var tabName: String?) : TrendTabPage() {

    override fun getDataObservable(): o_2<TrendResponseModel> {
        return fetchPage(1)
    }

    /**
     * The text "?: tweet_" is literal. Null values appear as "null", and the creation time keeps
     * each instance's key distinct.
     */
    private val cacheKey = "search_" + tabName + "_" + keyWord + "?: tweet_" + System.currentTimeMillis()
    override fun getRequestUrl(): String {
        return cacheKey
    }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(false, false))
    }


    // only the moment and duet tabs have a search request; any other tab stays empty
    private fun fetchPage(currentPage: Int): o_2<TrendResponseModel> {
        // A null tabName also reaches the else branch, giving an observable that completes with no
        // items.
        return when (tabName) {
            "moment" -> httpClient.getSearchMomentsTweet(keyWord, currentPage)
            "duet" -> httpClient.getSearchDuetsTweet(keyWord, currentPage)
            else ->  o_2.empty<TrendResponseModel>()
        }

    }

    override fun notifyModelChanged(refresh: Boolean) {
        val models = ArrayList<Any>()
        models.addAll(items2)
        // The load-more footer appears only when there are results and hasCallback() is true;
        // otherwise the no-more footer is added only if hasItems() reports content.
        if (!models.isEmpty() && hasCallback()) {
            models.add(loadMoreItem)
        } else if (hasItems()) {
            models.add(noMoreItem)
        }
        view?.appendItems(models, refresh)
    }

    override fun getPageName(): String {
        return "page_search"
    }

    override fun getTabName(): String {
        return ""
    }

    override fun getTabKey(): String {
        return "search_result"
    }


}
