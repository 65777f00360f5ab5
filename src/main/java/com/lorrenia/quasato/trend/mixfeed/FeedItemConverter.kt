package com.lorrenia.quasato.trend.mixfeed

import com.lorrenia.quasato.general.bean.tweet.SupernovaFeedRespBean
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicAudioViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemPartyModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemSupernovaModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemVideoViewModel
import converter.ConverterOptions
import party.SharedBridge

/**
 * Makes the mix feed's items from the server's feed rows: a post row (`sm`, `sm_social`) becomes the card
 * of its kind (a video recording 10001, an audio recording 10002, a video 10005) and a KTV room row the
 * party card (20000) once the KTV module has registered its room card, and a supernova row the card of its
 * contest's style (4000 to 7000); other rows have no card. An item's index is its place in the feed: [startIndex] plus
 * the row's place in the page.
 */
class FeedItemConverter(private val startIndex: Int, private val options: ConverterOptions) {

    fun convert(row: TrendResponseItemModel?, position: Int): BaseFeedItemModel<*>? {
        row ?: return null
        val index = startIndex + position
        val item: BaseFeedItemModel<*> = when (row.containerType) {
            TrendResponseItemModel.TYPE_TWEET, TrendResponseItemModel.TYPE_TWEET_SOCIAL -> {
                val tweet = row.tweetBean ?: row.tweetBeanSocial?.tweetBean
                val id = tweet?.tweetId?.toLongOrNull() ?: return null
                when (val model: TrendBaseTweetViewModel? = TrendBaseTweetViewModel.mapToTweetViewModel(tweet, row.containerId, row.containerType)) {
                    is TrendTweetMusicVideoViewModel -> FeedItemMusicVideoViewModel(id, TYPE_MUSIC_VIDEO, index, model)
                    is TrendTweetMusicAudioViewModel -> FeedItemMusicAudioViewModel(id, TYPE_MUSIC_AUDIO, index, model)
                    is TrendTweetVideoViewModel -> FeedItemVideoViewModel(id, TYPE_VIDEO, index, model)
                    else -> return null
                }
            }
            TrendResponseItemModel.TYPE_KTV -> {
                // The party card shows the KTV module's room card, which that module registers.
                if (!SharedBridge.hasPartyCard()) return null
                val room = row.onlineRoomCardBean ?: return null
                FeedItemPartyModel(room.roomId, TYPE_PARTY, index, room)
            }
            TrendResponseItemModel.TYPE_SUPERNOVA -> {
                val supernova = row.supernovaFeedRespBean ?: return null
                val type = SUPERNOVA_TYPES[supernova.style] ?: return null
                FeedItemSupernovaModel(supernova.supernovaId?.toLongOrNull() ?: index.toLong(), type, index, supernova)
            }
            else -> return null
        }
        item.originModel = row
        item.isFromCache = options.fromCache
        return item
    }

    /** The items of a page of rows, in order. */
    fun convertAll(rows: List<TrendResponseItemModel>?): List<BaseFeedItemModel<*>> {
        val items = ArrayList<BaseFeedItemModel<*>>()
        rows?.forEach { row -> convert(row, items.size)?.let(items::add) }
        return items
    }

    companion object {
        const val TYPE_MUSIC_VIDEO = 10001
        const val TYPE_MUSIC_AUDIO = 10002
        const val TYPE_VIDEO = 10005
        const val TYPE_PARTY = 20000

        /** The supernova card of each contest style. */
        private val SUPERNOVA_TYPES = mapOf(
            SupernovaFeedRespBean.STYLE_SINGLE_CHOICE to 4000,
            SupernovaFeedRespBean.STYLE_ONE_ON_ONE to 5000,
            SupernovaFeedRespBean.STYLE_SINGLE_VOTE to 6000,
            SupernovaFeedRespBean.STYLE_WINNER_VOTE to 7000,
        )
    }
}
