package app.trend.transform

import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.trend.bean.MomentFamilyButtonViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyDailyViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyRoomViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import com.lorrenia.quasato.trend.bean.MomentTopicBannerViewModel
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel
import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTabLabelViewModel
import io.reactivex.functions.Function

/**
 * Maps a trend feed page into its rows and its paging data. The page's filter labels, when it
 * has some, come first as the tag bar's row, then a family's buttons as their row; each container with a tweet becomes that tweet's
 * view model (mapFlags says whether the post time shows), its text laid out for the row; a family's
 * task card, open rooms, daily news, lives and topics, and its members to follow, become their cards' rows; the others are dropped.
 */
open class BaseTrendTransformer(protected val mapFlags: TrendFeedFlags?) :
    Function<TrendResponseModel, Pair<List<Any>, TrendSecondTransFormer>> {

    override fun apply(responseModel: TrendResponseModel): Pair<List<Any>, TrendSecondTransFormer> {
        val list = ArrayList<Any>()
        responseModel.tabLabels?.takeIf { it.isNotEmpty() }?.let { list.add(TrendTabLabelViewModel(it)) }
        // A family's buttons (family moments) come next as their row, with the user's role and the buttons' update times.
        responseModel.momentFamilyButtons?.takeIf { it.isNotEmpty() }?.let {
            list.add(MomentFamilyButtonViewModel().apply { momentFamilyButtons = it; selfRoleId = responseModel.selfRoleId; controlButtonsUpdateTimes = responseModel.getControlButtonsUpdateTimes() })
        }
        responseModel.feedList.orEmpty().mapNotNullTo(list) { item ->
            when (item.containerType) {
                // A family's task card (family moments) becomes its card's row.
                TrendResponseItemModel.TYPE_MOMENT_FAMILY_TASK_CARD -> item.mFamilyMomentTaskList?.let { card ->
                    MomentFamilyTaskMode().apply { mContainerType = item.containerType; mTaskCardData = card }
                }
                // A family's lives, its open rooms and its daily news (family moments) become their cards' rows, under the container's title.
                TrendResponseItemModel.TYPE_MOMENT_FAMILY_LIVE_CARD ->
                    TrendFamilyLiveRecommendViewModel().apply { title = item.recommendTitle.orEmpty(); livePartyList = item.familyLiveBeans; containerType = item.containerType }
                TrendResponseItemModel.TYPE_MOMENT_FAMILY_ROOM_CARD ->
                    MomentFamilyRoomViewModel().apply { id = item.containerId; title = item.recommendTitle; familyRoomList = item.familyRoomLists }
                TrendResponseItemModel.TYPE_MOMENT_FAMILY_DAILY_CARD ->
                    MomentFamilyDailyViewModel().apply { id = item.containerId; title = item.recommendTitle; familyDailyList = item.familyDailyLists }
                // A family's topics (its topic_card) become the topic card's banners.
                TrendResponseItemModel.TYPE_MOMENT_TOPIC_CARD ->
                    item.topicBannerList?.let { MomentTopicBannerViewModel(it).apply { id = item.containerId } }
                // A container that gives family members to follow (its ctg_card) becomes their card's row, under its title.
                else -> item.recommendFamilyUserList?.takeIf { it.isNotEmpty() }
                    ?.let { TrendRecommendFamilyViewModel().apply { title = item.recommendTitle; users = ArrayList<Any>(it) } }
                    ?: TrendBaseTweetViewModel.mapToTweetViewModel(
                        item.tweetBeanSocial?.tweetBean, item.containerId, item.containerType,
                        mapFlags?.showPostTime, item.tweetSymbol, item.recommendTitle, item.recommendSource
                    )?.also { layOutText(it); it.repost?.let(::layOutText) }
            }
        }
        val paging = TrendSecondTransFormer()
        paging.callback = responseModel.callback ?: ""
        paging.tips = responseModel.tips
        paging.postNum = responseModel.postNum
        return Pair(list, paging)
    }

    /** Lays out a post's text ahead for its row's TrendTextView (a row reads textLayout), unless it has its layout already. */
    private fun layOutText(model: TweetBaseViewModel) {
        val text = model.tweetBean?.text
        if (model.textLayout == null && !text.isNullOrEmpty()) {
            model.textLayout = TweetBaseViewModel.buildStaticLayout(model.tweetBean?.valid, App.INSTANCE, ResourceUtils.parseText(text))
        }
    }
}
