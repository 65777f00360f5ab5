/*
 * Converts a TrendResponseModel into the list of view models shown in the trend feed, plus a
 * TrendSecondTransFormer carrying callback, tips and postNum. apply walks feedList in order, picks
 * a mapper by containerType and keeps only the non-null results. mapSocialTweet builds a tweet
 * view model and copies photos, comments and recommendReason onto it. For record and video tweets
 * it also prepares a text layout that appends the song name in quotes.
 */
package app.trend.transform

import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.general.bean.tweet.CommentsModel
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import tuple.Pair2

/**
 * Trend feed转换
 */
class TrendResponseTransformer : BaseTrendTransformer(null) {

    override fun apply(responseModel: TrendResponseModel): Pair2<List<Any>, TrendSecondTransFormer> {
        val list = arrayListOf<Any>()

        try {
            // A null feedList gives an empty list. An exception thrown by any item ends the loop,
            // and the items mapped before it are still returned.
            responseModel.feedList?.forEachIndexed { _, item ->
                val mapper = when (item.containerType) {
                    "sm_social" -> mapSocialTweet(item)
                    "record_entrance_guide" -> mapRecordEntrance(item)
                    else -> null
                }
                if (mapper != null) {
                    list.add(mapper)
                }
            }
        } catch (ignored: Exception) {
        }

        return Pair2(list, responseModel.toSecondTransformer())
    }

    private fun TrendResponseModel.toSecondTransformer(): TrendSecondTransFormer {
        val result = TrendSecondTransFormer()
        // A null callback is stored as an empty string, while tips and postNum are copied as they
        // are.
        result.callback = callback ?: ""
        result.tips = tips
        result.postNum = postNum
        return result
    }

    /**
     * 录制入口引导
     */
    private fun mapRecordEntrance(bean: TrendResponseItemModel): Any? {
        val model = TrendRecordEntranceViewModel()
        model.content = bean.recommendDesc

        return model
    }

    /**
     * 动态；录制与视频以外的类型返回 null
     */
    private fun mapSocialTweet(bean: TrendResponseItemModel): Any? {
        // mapFlags is read with a safe call, so when it is null the showPostTime argument is null.
        val viewModel =
            TrendBaseTweetViewModel.mapToTweetViewModel(bean.tweetBeanSocial?.tweetBean, bean.containerId, bean.containerType, mapFlags?.showPostTime, bean.tweetSymbol, bean.recommendTitle, bean.recommendSource)

        val tweetBeanSocial = bean.tweetBeanSocial
        if (viewModel != null) {
            viewModel.mvPhotos = tweetBeanSocial?.photos

            val commentsModel = CommentsModel()
            // The comment count defaults to 0 when tweetBeanSocial or its comments are missing.
            // Each comment's text is run through parseText and stored as a plain string.
            commentsModel.number = bean.tweetBeanSocial?.comments?.takeIf { tweetBeanSocial != null }?.number
                    ?: 0
            val items = arrayListOf<CommentsModel.CommentModel>()
            bean.tweetBeanSocial?.comments?.items?.forEach {
                items.add(CommentsModel.CommentModel(it.user, ResourceUtils.parseText(it.commentText).toString()))
            }
            commentsModel.items = items

            viewModel.comments = commentsModel
            viewModel.recommendReason = bean.tweetBeanSocial?.recommendReason
        }
        // A null viewModel matches neither type and falls through to the final branch, which
        // returns null.
        if (viewModel?.tweetType == "record") {
            var displayText: CharSequence? = ""
            if (viewModel != null) {
                val tweetBean = viewModel.tweetBean
                if (tweetBean != null) {
                    // With text hi and song name Sky the display text is hi "Sky", and with empty
                    // text it is just "Sky". With no song name the text stays empty and no layout
                    // is built.
                    if (!tweetBean.recoding?.songName.isNullOrEmpty()) {
                        displayText = if (!viewModel.tweetBean?.text.isNullOrEmpty())
                            ResourceUtils.parseText(with(StringBuilder()) { append(viewModel.tweetBean?.text).append(" \"").append(viewModel.tweetBean?.recoding?.songName).append('"') }.toString())
                        else ResourceUtils.parseText(with(StringBuilder()) { append('"').append(viewModel.tweetBean?.recoding?.songName).append('"') }.toString())
                    }
                    if (!displayText.isNullOrEmpty()) {
                        viewModel.textLayout = TweetBaseViewModel.buildStaticLayout(tweetBean.valid, App.INSTANCE, displayText)
                    }
                }
            }
        } else if (viewModel?.tweetType == "video") {
            var displayText: CharSequence? = ""
            val videoViewModel = viewModel as TrendTweetVideoViewModel
            // The song name here comes from the video's background music rather than a recording,
            // and a null song name leaves textLayout unset.
            val songName = videoViewModel.video?.tweetBgmBean?.songName
            if (songName != null) {
                if (songName.isNotEmpty()) {
                    displayText = if (!videoViewModel.tweetBean?.text.isNullOrEmpty())
                        ResourceUtils.parseText("${viewModel.tweetBean?.text} \"$songName\"")
                    else
                        ResourceUtils.parseText("\"$songName\"")
                }

                if (!displayText.isNullOrEmpty()) {
                    // Unlike the record branch, a missing tweetBean here is treated as not valid.
                    videoViewModel.textLayout = TweetBaseViewModel.buildStaticLayout(viewModel.tweetBean?.valid
                            ?: false, App.INSTANCE, displayText)
                }
            }
        } else {
            return null
        }
        return viewModel
    }
}
