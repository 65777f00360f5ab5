/*
 * Reuses TrendTweetMusicAdapter2's binding for music video items, passing true as its third
 * constructor argument. It changes only the row layout and one view tag.
 */
package com.lorrenia.quasato.sing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import app.trend.adapter.TrendTweetMusicAdapter2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.viewholder.PopularContentViewHolder
import viewholder.MusicVideoViewHolder

class MusicVideoBinder(interaction: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicVideoViewModel>?, extraLogParams: Map<String, Any>?) : TrendTweetMusicAdapter2<PopularContentViewHolder, TrendTweetMusicVideoViewModel>(interaction, extraLogParams, true) {
    override fun createHolder(parent: ViewGroup): MusicVideoViewHolder {
        return MusicVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sing_subpage_music_video, parent, false))
    }

    override fun onBindViewHolder(holder: PopularContentViewHolder, model: TrendTweetMusicVideoViewModel) {
        super.onBindViewHolder(holder, model)
        // This is set after the base binding, so once binding ends the heart view is tagged with
        // the AspectFrameLayout class object, whatever the base class set.
        holder.heartView.tag = AspectFrameLayout::class.java
    }

}
