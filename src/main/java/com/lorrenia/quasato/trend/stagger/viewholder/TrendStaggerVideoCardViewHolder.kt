/*
 * Binds a video post card in the staggered trend list. After the base post binding, it sizes the
 * card from the video's height over width, clamped between 0.75 and 1/0.6774193548387096, and uses
 * a square when the dimensions are missing or not positive or when setting the ratio throws. Its
 * badge is always the video icon.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.starmakerapp.R
import databinding.ItemTrendStaggerVideoCardBinding

class TrendStaggerVideoCardViewHolder(
    binding: ItemTrendStaggerVideoCardBinding,
    isForFamily: Boolean
) : TrendBaseStaggerPostViewHolder(binding, isForFamily) {

    override fun bindPostTweet(model: TrendBaseTweetViewModel) {
        super.bindPostTweet(model)
        (model as? TrendTweetVideoViewModel)?.let {
            if (it.theVideo?.width != null && it.theVideo?.width!! > 0
                && it.theVideo?.height != null && it.theVideo?.height!! > 0
            ) {
                try {
                    // A landscape video of 1280x720 gives 0.5625, which is raised to 0.75.
                    binding.layoutAspectRatio.setAspectRatio(
                        (it.theVideo?.height!!.toFloat() / it.theVideo?.width!!)
                            .coerceAtMost(1 / 0.6774193548387096f)
                            .coerceAtLeast(0.75f)
                    )
                } catch (e: Exception) {
                    binding.layoutAspectRatio.setAspectRatio(1f)
                    e.printStackTrace()
                }
            } else {
                binding.layoutAspectRatio.setAspectRatio(1f)
            }
        }

    }

    /**
     * This always reports true after setting the icon.
     */
    override fun bindBadge(model: TweetBaseViewModel): Boolean {
        binding.ivType.setImageResource(R.drawable.ic_trend_type_video)
        return true
    }


}
