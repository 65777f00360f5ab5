/*
 * Music-post card whose only override chooses the badge icon from the recording type and always
 * shows it.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.starmakerapp.R
import databinding.ItemTrendStaggerVideoCardBinding

class TrendStaggerMusicViewHolder(
    binding: ItemTrendStaggerVideoCardBinding,
    isForFamily: Boolean
) : com.lorrenia.quasato.trend.stagger.viewholder.TrendBaseStaggerMusicViewHolder(binding, isForFamily) {

    override fun bindBadge(
        model: TweetBaseViewModel
    ): Boolean {
        // Chorus is checked before collab, so a recording that is both gets the chorus badge.
        // Anything else, including no recording, gets the music badge.
        if (model.tweetBean?.recoding?.recording?.isChorus() == true) {
            binding.ivBadge.setImageResource( R.drawable.ic_trend_badge_chorus)
        } else  if (model.tweetBean?.recoding?.recording?.isCollabStyle() == true) {
            binding.ivBadge.setImageResource( R.drawable.ic_trend_badge_collab)
        } else {
            binding.ivBadge.setImageResource(R.drawable.ic_trend_badge_music)
        }
        return true
    }
}
