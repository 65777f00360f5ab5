/*
 * Supplies the music-video row for a TrendTweetMusicAdapter2 that uses MvpView holders and
 * TrendTweetMusicAudioViewModel items, passing true as the base's third constructor argument.
 * createHolder inflates the sub-page music-video layout without attaching it, and onBindViewHolder
 * lets the base class bind first and then tags the holder's frame view.
 */
package com.lorrenia.quasato.sing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import app.trend.adapter.TrendTweetMusicAdapter2
import viewholder.MvpView

class MusicVideoAdapter(interaction: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicAudioViewModel>?,
                        mExtraLogPrams: Map<String, Any>?
) : TrendTweetMusicAdapter2<MvpView, TrendTweetMusicAudioViewModel>(interaction, mExtraLogPrams, true) {

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches the holder's
     * view itself.
     */
    override fun createHolder(parent: ViewGroup): MvpView {
        return MvpView(LayoutInflater.from(parent.context).inflate(
                R.layout.item_sing_subpage_music_video,
                parent, false))
    }

    override fun onBindViewHolder(holder: MvpView, model: TrendTweetMusicAudioViewModel) {
        super.onBindViewHolder(holder, model)
        // This runs after super.onBindViewHolder, so the AspectFrameLayout class tag is the last value
        // written to the frame view on each bind.
        holder.frameView().setTag(AspectFrameLayout::class.java)
    }
}
