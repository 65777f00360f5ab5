/*
 * Variant of TrendTweetViewHolder2 for audio posts that changes only how the cover is sized and
 * loaded. Uploaded covers are shown square, and any other cover is shown in a strip whose height
 * is 0.325 of its width.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.melodi.android.melodi.R
import imaging.ImageSizing

class TrendAudioViewHolder(itemView: View, hide: Boolean, pageName: String?) :
    TrendTweetViewHolder2(itemView, hide, pageName) {

    val contentContainer: EnhancedRelativeLayout by viewBinding(R.id.content_container)

    /**
     * The container ratio is set on every call, but the image is requested again only when
     * cover_image differs from the stored coverImage; a null URL is stored as an empty string. The
     * load uses the context from AppContext rather than the view's context.
     */
    override fun loadCover(holder: TrendTweetViewHolder2, bean: RecordingBean?) {
        bean ?: return
        val pixelSize320 = ImageSizing.getImageWidth(holder.ivRecordingCover.context, 2)
        // For example, a pixel width of 640 gives a height of 640 for an uploaded cover and 640 ×
        // 0.325 = 208 for any other cover.
        val heightSize = if (bean.isCoverUploaded) {
            pixelSize320
        } else {
            (pixelSize320.toFloat() * 0.325f).toInt()
        }

        if (bean.isCoverUploaded) {
            contentContainer.setRatio(1f)
        } else {
            contentContainer.setRatio(0.325f)
        }

        if (coverImage != bean.cover_image) {
            coverImage = bean.cover_image ?: ""
            val p = AppContext.getContext()
            yl.ImageLoader.with(p).load(coverImage)
                .set(ImageSizing.widthOption(), pixelSize320)
                .set(ImageSizing.heightOption(), heightSize)
                .set(ImageSizing.sizeEnabledOption(), true)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .placeholder(com.melodi.android.melodi.R.drawable.ic_trend_audio_cover_placeholder)
                .into(holder.ivRecordingCover)
        }
    }

    companion object
}
