/*
 * Binds a supernova card for two sides from the contest's first card info and logs each recording
 * shown with its feed index and side.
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

/** The mix feed's supernova card of style single choice: the contest's recordings to pick one from (the first two of its card). */
class MixFeedSupernovaSingleFragment : BaseMixFeedItemFragment<SupernovaVoteBinding, SupernovaFeedRespBean, FeedItemSupernovaModel>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SupernovaVoteBinding =
        SupernovaVoteBinding.inflate(inflater, container, false)

    override fun isCardTrackable(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Before a model is set, initView stops here, leaving both items unbound.
        val item = currentModel() ?: return
        // The first two posts give up to two models; the left item takes the first and the right
        // the second, and a missing one is hidden.
        val models = requireBinding().bindSupernovaCard(childFragmentManager, item.data, item.index, 2)
        // Each log uses the item's position in the returned list, so it lines up with the side
        // shown.
        models.forEachIndexed { side, model -> MusicSeekHelper.trackVoteItem(model, item.index, side) }
    }
}
