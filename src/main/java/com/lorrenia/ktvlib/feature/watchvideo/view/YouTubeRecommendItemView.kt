/*
 * A recommendation tile that shows a PartyYouTubeBean's title, duration and thumbnail, with 6 dp
 * rounded corners and no channel or date. bind can be called again with a new bean and overwrites
 * every field it sets; this view has no click handling of its own.
 */
package com.lorrenia.ktvlib.feature.watchvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.ktvlib.utils.DurationFormatter

class YouTubeRecommendItemView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val thumbnail: ImageView
    private val title: TextView
    private val duration: TextView

    init {
        View.inflate(context, R.layout.I9, this)
        thumbnail = findViewById(R.id.zf)
        title = findViewById(R.id.xD)
        duration = findViewById(R.id.wD)
    }

    fun bind(data: PartyYouTubeBean) {
        title.text = data.title
        // A zero or negative duration hides the duration text instead of showing a formatted
        // value.
        if (data.duration > 0) {
            duration.visibility = View.VISIBLE
            duration.text = DurationFormatter.formatDuration(data.duration)
        } else {
            duration.visibility = View.GONE
        }

        // The thumbnail loads only when the context is valid; otherwise nothing is requested. The
        // same color serves as placeholder and error image.
        context?.run {
            if (isValidContext(this)) Glide.with(this) else null
        }?.load(data.thumbnail?.url)
            ?.centerCrop()
            ?.transform(RoundedCorners(DensityUtils.dpToPx(6F)))
            ?.placeholder(SharedR.color.q1)
            ?.error(SharedR.color.q1)
            ?.into(thumbnail)
    }
}
