/*
 * Sizes and fills the cover card of a feed video entry. bind runs the base binding, pulls the
 * recording out of the tweet model and passes it to bindCover. bindCover sets the card size from
 * the screen width and the recording's aspect ratio, then loads the cover image unless the view's
 * context is no longer alive.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.GenericTransitionOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import imageloader.ImageLoader

class CoverVideoViewHolder(itemView: View, hide: Boolean, pageName: String?) :
    TrendTweetMusicViewHolder(itemView, hide, pageName) {

    val cvCover: CardView by bindView(R.id.cv_cover)
    val ivRecordingCover: ImageView by bindView(R.id.iv_cover_video)

    fun bindCover(holder: CoverVideoViewHolder, bean: RecordingBean?) {

        // The card is 13/24 of the screen wide, so a 1080 px screen gives 585 px.
        val width = ScreenUtils.screenWidth() * 13f / 24
        holder.cvCover.layoutParams.width = width.toInt()
        val recordingWidth = bean?.recordingWidth ?: 0
        val recordingHeight = bean?.recordingHeight ?: 0
        // The recording's own ratio is used only when both sizes are positive and it is wider than
        // 5:7. A 1920x1080 recording on a 585 px card gives 329 px. A 1080x1920 recording (ratio
        // 0.56), or missing sizes, falls back to 585 / 5 * 7 = 819 px, so the card is never taller
        // than 7/5 of its width.
        val realHeight = if (recordingWidth.toFloat() > 0F && recordingHeight.toFloat() > 0F && recordingWidth.toFloat() / recordingHeight.toFloat() > 10f / 14) {
            width * recordingHeight / recordingWidth
        } else {
            width / 5f * 7f
        }
        holder.cvCover.layoutParams.height = realHeight.toInt()
        val coverUrl = bean?.cover_image
        val context = ivRecordingCover.context
        // The size is already set by this point, so the layout changes even when no image load
        // follows.
        if (!context.isContextAlive()) return
        try {
            ImageLoader.with(context)
                .load(coverUrl)
                .error(R.drawable.drawable_video_hold)
                .placeholder(R.drawable.drawable_video_hold)
                .transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
                .into(ivRecordingCover)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bind(model: TrendTweetMusicViewModel) {
        super.bind(model)
        val tweetBean = model.tweetBean
        val recoding = tweetBean?.recoding
        // This is null when either the tweet or its recoding is missing, and bindCover then takes
        // the fallback height.
        val recording = if (tweetBean == null || recoding == null) null else recoding.recording
        bindCover(this, recording)
    }
}
