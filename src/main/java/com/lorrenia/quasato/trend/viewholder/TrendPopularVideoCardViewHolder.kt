/*
 * Video card holder that runs the base bind and then swaps the fixed cover ratio for the video's
 * height divided by its width when both are positive. For example, 1280 high by 720 wide gives
 * about 1.78, while any other size falls back to 1.404908, and non-video models keep the base
 * value.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

class TrendPopularVideoCardViewHolder(itemView: View) : TrendPopularPostBaseCardViewHolder(itemView) {


    override fun bind(model: TrendBaseTweetViewModel) {
        super.bind(model)

        (model as? TrendTweetVideoViewModel)?.let {
            val width = it.video?.width
            val height = it.video?.height

            if (width != null && width > 0 && height != null && height > 0) {
                try {
                    mLytCoverInner.setAspectRatio(height / width.toFloat())
                } catch (e: Exception) {
                    mLytCoverInner.setAspectRatio(1.404908f)
                    e.printStackTrace()
                }
            } else {
                mLytCoverInner.setAspectRatio(1.404908f)
            }
        }
    }
}
