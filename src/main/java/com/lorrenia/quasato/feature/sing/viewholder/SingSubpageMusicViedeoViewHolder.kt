/*
 * Adapts the shared small recording card for the sing subpage. The base bind runs first, then this
 * class hides the close button, avatar, user name and tag. It also shows an optional reason line
 * and an audio marker for media that is not video. It replaces the base like rendering with a
 * heart icon and a formatted count.
 */
package com.lorrenia.quasato.feature.sing.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.MediaTypeChecker as StringUtils2
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.viewholder.TrendBaseSmallRecordingCardViewHolder
import com.lorrenia.starmakerapp.R

class SingSubpageMusicViedeoViewHolder(itemView: View) : TrendBaseSmallRecordingCardViewHolder(itemView) {

    val rlReason: View  by bindView(R.id.O9)
    private val tlReason: TextView  by bindView(R.id.hK)
    private val ivAudio: View  by bindView(R.id.mf)
    override fun bindLikes(model: TrendTweetMusicViewModel, recording: RecordingBean?, mHolder: TrendBaseSmallRecordingCardViewHolder) {
        txtLikeNum.visibility = View.VISIBLE
        // A null isLiked counts as not liked, so the second heart drawable is used.
        if (model.isLiked?:false) {
            heartView.setImageResource(R.drawable.D4)
        } else {
            heartView.setImageResource(R.drawable.E4)
        }
        // A null likeNum leaves the label empty, even though the label is made visible above.
        txtLikeNum.text = model.likeNum?.formatCount() ?: ""
    }


    override fun bind(feedViewModel: TrendTweetMusicViewModel) {
        super.bind(feedViewModel)
        mLytCoverInner.setTag(AspectFrameLayout::class.java)
        // These views are hidden after super.bind, so they override anything the base card just
        // set.
        getCloseView().isVisible = false
        imgUserIcon.isVisible = false
        txtUserName.isVisible = false
        getTagView().isVisible = false

        if (!feedViewModel.tweetBean?.rReason.isNullOrEmpty()) {
            tlReason.text = feedViewModel.tweetBean?.rReason
            rlReason.isVisible = true
        } else {
            rlReason.isVisible = false
        }

        val music = feedViewModel.theMusic?.recording
        // The audio marker appears only when the media type is not a video type. If media_type is
        // null, the marker keeps its current visibility.
        music?.media_type?.let {
            ivAudio.isVisible = !StringUtils2.isVideoType(it)
        }
    }
}
