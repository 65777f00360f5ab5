package com.lorrenia.quasato.trend.viewholder

import android.view.View

import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel

/**
 * 附近页面，包含了音乐并且是视频的 ViewHolder
 */
class TrendNearbyMusicVideoViewHolder(itemView: View) : TrendBaseSmallRecordingCardViewHolder(itemView) {
    override fun bindLikes(
        model: TrendTweetMusicViewModel,
        recordingBean: RecordingBean?,
        holder: TrendBaseSmallRecordingCardViewHolder
    ) {
    }

    /**
     * A null holder is ignored. Otherwise the cover, its play icon and the song name all get the
     * same value, so View.GONE hides all three.
     */
    override fun setRecordingVisibility(holder: TrendBaseSmallRecordingCardViewHolder?, visibility: Int) {
        if (holder == null) return
        holder.ivRecordingCover.visibility = visibility
        holder.ivRecordingPlay.visibility = visibility
        holder.txtSongName.visibility = visibility
    }

}
