/*
 * Adapts the small recording card component to music video tweets. It picks one of two layouts by
 * isNewStyle and applies optional per-row styling before the parent binding runs. The supertype is
 * built with the given interaction, the extra log params and a true flag. The row index the parent
 * asks for comes from nearByParentIndex instead of the holder.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
import com.lorrenia.quasato.trend.viewholder.TrendBaseSmallRecordingCardViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendNearbyMusicVideoViewHolder
import com.lorrenia.starmakerapp.R
import nearby.ParentIndexProvider

/**
 * 带有背景音乐的视频 tweet
 *
 * @param isNewStyle 是否新样式
 */
class TweetUserMusicVideoComponent(val isNewStyle: Boolean,
                                   interaction: TrendBaseSmallRecordingCardComponent.Interaction<TweetUserMusicViewModel>?,
                                   mExtraLogPrams: Map<String, Any>? = null,
                                   val nearByParentIndex: ParentIndexProvider,
                                   val itemBackgroundColor: Int? = null,
                                   val userNameLines: Int? = null
) :
    TrendBaseSmallRecordingCardComponent<TrendBaseSmallRecordingCardViewHolder, TweetUserMusicViewModel>(
        interaction,
        mExtraLogPrams,
        true
    ) {

    override fun createMusicViewHolder(parent: ViewGroup): TrendNearbyMusicVideoViewHolder {
        // The layout is chosen when each holder is created, so every row made by one component
        // instance has the same style.
        val layoutId = if (isNewStyle) R.layout.ge else R.layout.fe
        return TrendNearbyMusicVideoViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindData(holder: TrendBaseSmallRecordingCardViewHolder, model: TweetUserMusicViewModel) {
        itemBackgroundColor?.let { holder.itemView.setBackgroundColor(it) }
        userNameLines?.let { holder.txtUserName.setLines(it) }
        // Styling is applied before super.onBindData. A null itemBackgroundColor or userNameLines
        // leaves that view setting as it currently is.
        super.onBindData(holder, model)
    }
    override fun getRealIndex(holder: TrendBaseSmallRecordingCardViewHolder): Int {
        // The holder argument is ignored, so every row reports whatever index nearByParentIndex
        // currently returns.
        return nearByParentIndex.getIndex()
    }
}
