/*
 * Image-post card that sizes the card from the cover's height-to-width ratio and picks a single-
 * or multi-image badge. bindPostTweet extends the parent's binding, and bindBadge always shows the
 * badge.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.starmakerapp.R
import databinding.ItemTrendStaggerVideoCardBinding

class TrendStaggerImageViewHolder(
    binding: ItemTrendStaggerVideoCardBinding,
    isForFamily: Boolean
) : TrendBaseStaggerPostViewHolder(binding, isForFamily) {

    override fun bindPostTweet(model: TrendBaseTweetViewModel) {
        super.bindPostTweet(model)
        val cover = (model as? TrendTweetImageViewModel)?.cover
        if(cover != null) {
            // Cover ratio is clamped between 0.75 and 1.4761904
            binding.aspectRatioLayout.setAspectRatio((cover.height.toFloat() / cover.width).coerceAtMost(1.4761904F).coerceAtLeast(0.75F))
        } else {
            // Non-image models or a missing cover fall back to a square card.
            binding.aspectRatioLayout.setAspectRatio(1f)
        }
    }

    override fun bindBadge(
        model: TweetBaseViewModel
    ): Boolean {
        // More than one image picks the multi-image badge. Zero or one image, including non-image
        // models, picks the single badge.
        val images = (model as? TrendTweetImageViewModel)?.theImages.orEmpty()
        binding.ivBadge.setImageResource(
            if (images.size > 1) {
                R.drawable.ic_trend_badge_multi_image
            } else {
                R.drawable.ic_trend_badge_image
            }
        )
        return true
    }
}
