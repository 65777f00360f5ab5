/*
 * Specializes the tweet music holder for audio recordings by overriding how the cover is loaded.
 * When the cover URL differs from the inherited coverImage, it picks one of two shapes. Uploaded
 * covers and solo recordings that allow duets get a square tile. Other recordings get a strip
 * whose height is 0.325 of its width. The container ratio is set to match, and Glide is asked for
 * the image at exactly that width and height.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.starmakerapp.R
import imageload.GlideTransitions
import imagesize.ImageSizeOptions

class TrendTweetMusicAudioViewHolder(itemView: View, hide: Boolean, pageName: String?, isForFamily: Boolean) : TrendTweetMusicViewHolder(itemView, hide, pageName, isForFamily) {

    val contentContainer: EnhancedRelativeLayout by bindView(R.id.b5)

    override fun loadCoverImage(holder: TrendTweetMusicViewHolder, recordingBean: RecordingBean?) {
        // A null recording leaves the current cover untouched.
        if (recordingBean == null) return
        if (coverImage != recordingBean.cover_image) {
            coverImage = recordingBean.cover_image ?: ""
            val isSoloCanDuet = recordingBean.isSoloAllowDuet
            val helper = ImageSizeOptions
            val context = holder.recordingCover.context
            val squareWidth = helper.itemWidth(context, 2)
            // Uploaded covers and solo recordings that allow duets keep the square shape; the
            // strip is used only when neither holds.
            val squareHeight = if (recordingBean.isCoverUploaded || isSoloCanDuet) {
                squareWidth
            } else {
                val width168 = 0.325F
                // Example: a squareWidth of 500 gives 500 * 0.325 = 162.5, which truncates to 162.
                val row168Height = (squareWidth * width168).toInt()
                row168Height
            }
            if (!recordingBean.isCoverUploaded && !isSoloCanDuet) {
                contentContainer.setRatio(0.325F)
            } else {
                contentContainer.setRatio(1F)
            }
            // Produces a request manager only when the application context exists and is valid;
            // otherwise nothing is loaded.
            val glideManager = AppContextHolder.appContext()?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
            glideManager?.load(coverImage)?.let {
                // Passes the chosen width, height and resize flag as request options, so the
                // loaded image matches the container shape.
                it.set(helper.widthOption(), squareWidth)
                        .set(helper.heightOption(), squareHeight)
                        .set(helper.resizeOption(), true)
                        .let { request ->
                            request.transition(
                                    GlideTransitions.defaultTransition())
                                    .c()
                                    .p0(R.drawable.T2)
                                    .into(holder.recordingCover)
                        }
            }
        }
    }

    companion object

}
