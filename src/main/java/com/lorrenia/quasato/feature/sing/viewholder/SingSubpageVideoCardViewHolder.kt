/*
 * Adapts the popular-post card for the sing subpage. The base bind runs first, then this class
 * shows an optional reason line and hides the avatar, video label, like count and close button.
 * For video items it sets the cover's aspect ratio from the video's cover size. It falls back to a
 * fixed ratio when that size is missing or invalid.
 */
package com.lorrenia.quasato.feature.sing.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPopularPostBaseCardViewHolder
import com.lorrenia.starmakerapp.R

class SingSubpageVideoCardViewHolder(itemView: View) : TrendPopularPostBaseCardViewHolder(itemView) {
    private val rlReason: View  by bindView(R.id.O9)
    private val tlReason: TextView  by bindView(R.id.hK)
    override fun bind(item: TrendBaseTweetViewModel) {
        super.bind(item)
        if (!item.tweetBean?.rReason.isNullOrEmpty()) {
            tlReason.text = item.tweetBean?.rReason
            rlReason.isVisible = true
        } else {
            rlReason.isVisible = false
        }
        imgUserIcon.isVisible = false
        ivVideoLabel.isVisible = false
        txtLikeNum.isVisible = false
        ivCloseForYou.isVisible = false
        (item as? TrendTweetVideoViewModel)?.let {
            it.video?.let {
                val w = it.coverWidth
                val h = it.coverHeight
                if (w != null && w > 0 && h != null && h > 0) {
                    try {
                        // The ratio is height over width. For example, a 720 by 1280 cover gives
                        // 1280 / 720 ≈ 1.78.
                        val ratio = h.toFloat() / w
                        mLytCoverInner.setAspectRatio(ratio)
                    } catch (e: Exception) {
                        mLytCoverInner.setAspectRatio(1.404908f)
                        e.printStackTrace()
                    }
                } else {
                    // Fallback ratio when the video size is unknown
                    mLytCoverInner.setAspectRatio(1.404908f)

                }
            } ?: mLytCoverInner.setAspectRatio(1.404908f)
        }
    }
}
