/*
 * Adds a second cover image to a tweet recording row. onBindRecording is emptied out. loadCover
 * runs the base cover loading, then loads the recording cover into ivRecordingCoverReal,
 * center-cropped with rounded corners and a cross-fade.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.ImageView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.RecordingBean
import image.ImageSizing
import imageloader.ImageLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class RecordingCoverViewHolder(itemView: View, hide: Boolean, pageName: String?) :
    TrendTweetViewHolder2(itemView, hide, pageName) {

    val ivRecordingCoverReal: ImageView by bindView(R.id.img_recording_cover_real)

    override fun onBindRecording(holder: TrendTweetViewHolder2, bean: RecordingBean?) {
        // Nothing extra to bind for this holder.
    }


    override fun loadCover(holder: TrendTweetViewHolder2, bean: RecordingBean?) {
        super.loadCover(holder, bean)
        if (null == bean) return
        // Reloading is skipped when the URL matches the one last stored in coverImage. A null
        // cover is stored as an empty string, so it never matches and is requested again on each
        // call.
        if (coverImage == bean.cover_image) return
        coverImage = bean.cover_image ?: ""
        val imageSizing = ImageSizing
        val context = holder.ivRecordingCover.context
        ImageLoader.with(AppContext.getContext())
            .load(coverImage)
            .transform(imageSizing.centerCrop(), imageSizing.roundCorner(context, 2))
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.trend_song_cover_place_holder)
            .into(ivRecordingCoverReal)
    }

}
