/*
 * Shows a supernova vote card that sets two tweets against each other and tracks how the user
 * views them. initView fills the background, season and stage from the bean's data, builds left
 * and right view models from the first two tweets of the first cardInfo entry, and binds the two
 * vote items only when both models and the top activity's fragment manager are available. Each
 * selection plays a PAG animation, records startTimeMillis and tracks a show. Each unselection
 * tracks both items by position and a stay that uses the stored start time, so a selection must
 * come before it for the time to be valid.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.general.bean.tweet.SupernovaFeedRespBean
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.mixfeed.BaseMixFeedItemFragment
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemSupernovaModel
import supernovalog.MusicSeekHelper
import activitystack.AnalyticsHelper
import databinding.SupernovaVoteBinding
import imageload.ImageLoader
import pag.PagFileLoader
import tweetmodel.DialogUtils
import router.DeepLinkRouter

class MixFeedSupernovaWinnerVoteFragment : BaseMixFeedItemFragment<SupernovaVoteBinding, SupernovaFeedRespBean, FeedItemSupernovaModel>() {

    /**
     * Built from tweet 0 (left) and tweet 1 (right); null when that tweet is missing, and passed
     * to tracking even then.
     */
    private var leftVoteModel: TrendBaseTweetViewModel? = null
    private var rightVoteModel: TrendBaseTweetViewModel? = null

    /**
     * Zero until the first selection; reset on every selection and read by the stay tracking in
     * onUnselect.
     */
    private var startTimeMillis: Long = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SupernovaVoteBinding {
        return SupernovaVoteBinding.inflate(layoutInflater, container, false)
    }

    override fun isCardTrackable(): Boolean {
        return true
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)

        // The asset is loaded again on every selection change; when it arrives it is set on pagVs
        // and played, and the subscription goes to addDisposable.
        PagFileLoader.loadAsset(requireContext(), "pag/supernova_vs.pag")
            .subscribe {
                requireBinding().pagVs.setComposition(it)
                requireBinding().pagVs.play()
            }?.let {
                addDisposable(it)
            }

        // Recorded right after the load starts, so it marks the selection, not the start of the
        // animation.
        startTimeMillis = System.currentTimeMillis()

        MusicSeekHelper.trackVoteShow(
            leftVoteModel,
            currentBean?.data?.stageKey,
            currentBean?.data?.subStageKey,
            rightVoteModel
        )
    }

    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)

        // Positions 0 and 1 match the bind calls in initView; the index falls back to -1 when the
        // bean is missing.
        MusicSeekHelper.trackVoteItem(leftVoteModel, currentBean?.index ?: -1, 0)
        MusicSeekHelper.trackVoteItem(rightVoteModel, currentBean?.index ?: -1, 1)

        MusicSeekHelper.trackVoteStay(
            leftVoteModel,
            currentBean?.data?.stageKey,
            currentBean?.data?.subStageKey,
            startTimeMillis,
            rightVoteModel
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Returns early without data, leaving both models null and no vote item bound.
        val data = currentBean?.data ?: return
        requireBinding().ivBg.apply {
            ImageLoader.load(this, data.background)
        }
        requireBinding().layoutTitle.tvSeason.text = data.season
        requireBinding().layoutTitle.tvStage.text = data.stage

        // getOrNull avoids index errors: with only one tweet in the list, the right model is built
        // from null.
        leftVoteModel = DialogUtils.buildTweetViewModel(
            data.cardInfo?.getOrNull(0)?.tweetBeanList?.getOrNull(0)
        )

        rightVoteModel = DialogUtils.buildTweetViewModel(
            data.cardInfo?.getOrNull(0)?.tweetBeanList?.getOrNull(1)
        )

        // If the top activity is not a BaseActivity, neither vote item is bound.
        val activity = AnalyticsHelper.topActivity() as? BaseActivity
        activity?.supportFragmentManager?.let { fragmentManager ->
            leftVoteModel?.let { leftModel ->
                rightVoteModel?.let { rightModel ->
                    requireBinding().voteItemLeft.bind(
                        fragmentManager,
                        leftModel,
                        currentBean?.index ?: -1,
                        0,
                        data.supernovaId
                    )
                    requireBinding().voteItemRight.bind(
                        fragmentManager,
                        rightModel,
                        currentBean?.index ?: -1,
                        1,
                        data.supernovaId
                    )
                }
            }
        }

        requireBinding().activeEntry.setOnClickListener {
            // Opens the active entry's URL through DeepLinkRouter, using the data captured when
            // the view was set up.
            DeepLinkRouter.open(context, data.activeUrl)
        }
    }
}
