package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel

class VisibilityViewHolder(itemView: View) : PopularContentViewHolder(itemView) {
    /**
     * Only the fourth cover, third play button and third close icon are toggled. A null holder is
     * ignored.
     */
    override fun setPartsVisibility(holder: PopularContentViewHolder?, visibility: Int) {
        holder ?: return
        holder.apply {
            ivRecordingCover4.visibility = visibility
            ivRecordingPlay3.visibility = visibility
            ivCloseForYou3.visibility = visibility
        }
    }

    /**
     * Left empty so that likes stay unbound.
     */
    override fun bindLikes(model: TrendTweetMusicViewModel, bean: RecordingBean?, holder: PopularContentViewHolder) {
        // Likes are not bound in this holder.
    }
}
