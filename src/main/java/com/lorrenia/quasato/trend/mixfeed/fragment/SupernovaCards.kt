package com.lorrenia.quasato.trend.mixfeed.fragment

import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.general.bean.tweet.SupernovaFeedRespBean
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import databinding.SupernovaVoteBinding
import imageloader.ImageLoader
import router.DeepLinkRouter
import tweetmodel.DialogUtils

/**
 * Lays a supernova contest card out (the contest's background, season and stage, its link) with the
 * recordings of its first card info: the first on the left and, for [sides] 2, the second on the right
 * (a card with one side hides the right one). Gives the recordings shown.
 */
internal fun SupernovaVoteBinding.bindSupernovaCard(
    fragmentManager: FragmentManager,
    data: SupernovaFeedRespBean,
    feedIndex: Int,
    sides: Int,
): List<TrendBaseTweetViewModel> {
    ImageLoader.load(ivBg, data.background)
    layoutTitle.tvSeason.text = data.season
    layoutTitle.tvStage.text = data.stage
    activeEntry.setOnClickListener { DeepLinkRouter.open(it.context, data.activeUrl) }
    val tweets = data.cardInfo?.firstOrNull()?.tweetBeanList.orEmpty()
    val models = tweets.take(sides).mapNotNull { DialogUtils.buildTweetViewModel(it) }
    val items = listOf(voteItemLeft, voteItemRight)
    items.forEachIndexed { side, item ->
        val model = models.getOrNull(side)
        item.visibility = if (model != null) android.view.View.VISIBLE else android.view.View.GONE
        model?.let { item.bind(fragmentManager, it, feedIndex, side, data.supernovaId) }
    }
    return models
}
