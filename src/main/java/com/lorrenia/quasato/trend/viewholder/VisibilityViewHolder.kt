package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel

class VisibilityViewHolder(itemView: View) : PopularContentViewHolder(itemView) {
    /**
     * Only the cover, the play button and the close icon are toggled. A null holder is
     * ignored.
     */
    override fun setPartsVisibility(holder: PopularContentViewHolder?, visibility: Int) {
        holder ?: return
        holder.apply {
            ivRecordingCover.visibility = visibility
            ivRecordingPlay.visibility = visibility
            ivCloseForYou.visibility = visibility
        }
    }

    /**
     * Left empty so that likes stay unbound.
     */
    override fun bindLikes(model: TrendTweetMusicViewModel, bean: RecordingBean?, holder: PopularContentViewHolder) {
        // Likes are not bound in this holder.
    }
}
