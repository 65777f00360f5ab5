package com.lorrenia.quasato.trend.viewholder

import android.view.View

import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel

/**
 * 附近页面，包含了音乐并且是视频的 ViewHolder
 */
class TrendNearbyMusicVideoViewHolder(itemView: View) : TrendBaseSmallRecordingCardViewHolder(itemView) {
    override fun bindMusicModel(
        model: TrendTweetMusicViewModel,
        recordingBean: RecordingBean?,
        holder: TrendBaseSmallRecordingCardViewHolder
    ) {
    }

    /**
     * A null holder is ignored. Otherwise the icon, text and extra info views all get the same
     * value, so View.GONE hides all three.
     */
    override fun setInfoVisibility(holder: TrendBaseSmallRecordingCardViewHolder?, visibility: Int) {
        if (holder == null) return
        holder.infoIconView.visibility = visibility
        holder.infoTextView.visibility = visibility
        holder.infoExtraView.visibility = visibility
    }

}
