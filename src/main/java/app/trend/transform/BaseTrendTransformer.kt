package app.trend.transform

import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTabLabelViewModel
import io.reactivex.functions.Function

/**
 * Maps a trend feed page into its rows and its paging data. The page's filter labels, when it
 * has some, come first as the tag bar's row; each container with a tweet becomes that tweet's
 * view model (mapFlags says whether the post time shows); the others are dropped.
 */
open class BaseTrendTransformer(protected val mapFlags: TrendFeedFlags?) :
    Function<TrendResponseModel, Pair<List<Any>, TrendSecondTransFormer>> {

    override fun apply(responseModel: TrendResponseModel): Pair<List<Any>, TrendSecondTransFormer> {
        val list = ArrayList<Any>()
        responseModel.tabLabels?.takeIf { it.isNotEmpty() }?.let { list.add(TrendTabLabelViewModel(it)) }
        responseModel.feedList.orEmpty().mapNotNullTo(list) { item ->
            TrendBaseTweetViewModel.mapToTweetViewModel(
                item.tweetBeanSocial?.tweetBean, item.containerId, item.containerType,
                mapFlags?.showPostTime, item.tweetSymbol, item.recommendTitle, item.recommendSource
            )
        }
        val paging = TrendSecondTransFormer()
        paging.callback = responseModel.callback ?: ""
        paging.tips = responseModel.tips
        paging.postNum = responseModel.postNum
        return Pair(list, paging)
    }
}
