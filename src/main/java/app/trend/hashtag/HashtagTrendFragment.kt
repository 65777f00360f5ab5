/*
 * Hashtag tab of the trend feed. It fetches hashtag summaries from the repository, and on each
 * model change it rebuilds the list from items2 plus a trailing load-more or no-more marker. It
 * keeps only summary, loading, no-more and banner entries before appending them to the view.
 */
package app.trend.hashtag

import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.hastagvideo.model.HashtagSummaryViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import vl0.o_2

class HashtagTrendFragment : TrendTabPage() {
    override fun getResultScheduler(): BaseTrendTransformer {
        val flags = TrendFeedFlags(false)
        return BaseTrendTransformer(flags)
    }

    override fun notifyModelChanged(force: Boolean) {
        val preItems = ArrayList<Any>()
        val models = ArrayList<Any>()
        preItems.addAll(items2)
        // The load-more marker wins while a callback exists. The no-more marker is added only when
        // items exist, so an empty list gets no footer.
        if (hasCallback()) {
            preItems.add(loadMoreItem)
        } else if (hasItems()) {
            preItems.add(noMoreItem)
        }
        val items = preItems.filter {
            it is HashtagSummaryViewModel || it is LoadingAdapter.LoadingModel || it is NoMoreAdapter.NoMoreModel || it is BannerItemBinder.BannerModel
        }
        models.addAll(items)
        view?.appendItems(models, false)
    }

    override fun getDataObservable(): o_2<TrendResponseModel> = repository.getHashtagSummary()
}
