/*
 * Shows a supernova card with a left and a right recording. initView binds the contest's first
 * card info for two sides, then logs each recording bound with its feed index and side.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.SupernovaFeedRespBean
import com.lorrenia.quasato.trend.mixfeed.BaseMixFeedItemFragment
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemSupernovaModel
import databinding.SupernovaVoteBinding
import supernovalog.MusicSeekHelper

/** The mix feed's supernova card of style one on one: two recordings against each other. */
class MixFeedSupernovaOneOnOneFragment : BaseMixFeedItemFragment<SupernovaVoteBinding, SupernovaFeedRespBean, FeedItemSupernovaModel>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SupernovaVoteBinding =
        SupernovaVoteBinding.inflate(inflater, container, false)

    override fun isCardTrackable(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Without a model, nothing is bound or logged.
        val item = currentModel() ?: return
        // If fewer than two view models are built, the right item, or both, stay hidden.
        val models = requireBinding().bindSupernovaCard(childFragmentManager, item.data, item.index, 2)
        // The side is the recording's place in the list: 0 left, 1 right.
        models.forEachIndexed { side, model -> MusicSeekHelper.trackVoteItem(model, item.index, side) }
    }
}
