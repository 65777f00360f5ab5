/*
 * Shows a YouTube entry as a rounded cover image with its title and, when the duration is
 * positive, the formatted duration. bind sets every view from one bean, including the duration
 * label's visibility in both branches, so calling it again fully rebinds the same view.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.ktv.bean.PartyYouTubeBean
import com.lorrenia.ktvlib.utils.DurationFormatter as TimeFormatter
import yl.ImageLoader

/**
 * @Description: YouTube相关的展示
 */
class YouTubeVideoView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val coverImageView: ImageView
    private val titleView: TextView
    private val durationView: TextView

    init {
        inflate(context, R.layout.c7, this)
        coverImageView = findViewById(R.id.Va)
        titleView = findViewById(R.id.Qs)
        durationView = findViewById(R.id.Ps)
    }

    fun bind(data: PartyYouTubeBean) {
        titleView.text = data.title
        // A zero or negative duration hides the label instead of showing an empty one.
        if (data.duration > 0) {
            durationView.visibility = View.VISIBLE
            durationView.text = TimeFormatter.formatDuration(data.duration.toLong())
        } else {
            durationView.visibility = View.GONE
        }
        // centerCrop runs before RoundedCorners, so the 6dp corners round the cropped image. The
        // same color serves as both placeholder and error image, and a missing thumbnail passes
        // null as the source.
        ImageLoader.with(context)
            .load(data.thumbnail?.url)
            .centerCrop()
            .transform(RoundedCorners(DensityUtils.dpToPx(6f)))
            .placeholder(GeneralR.color.q)
            .error(GeneralR.color.q)
            .into(coverImageView)
    }
}
