package com.lorrenia.quasato.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.profile.entity.PostEntity
import com.melodi.android.melodi.R
import imageloader.ImageLoader

/** Hears a tap on one of the header strip's streams. */
interface StreamClickListener {
    fun onStreamClick(view: View, postEntity: PostEntity)
}

/**
 * The strip of streams on a profile posts list's header row: one cover each. A tap goes to the
 * items' callback, or to [onStreamClick] when no callback was given.
 */
class ItemProfileCoverHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onStreamClick: StreamClickListener? = null

    fun setItems(items: List<PostEntity>?, onItemClick: ((PostEntity) -> Unit)? = null) {
        removeAllViews()
        val size = DensityUtils.dpToPx(64f)
        items.orEmpty().forEach { stream ->
            val cover = ImageView(context)
            cover.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(cover, LayoutParams(size, size).apply { marginEnd = DensityUtils.dpToPx(8f) })
            ImageLoader.loadImage(cover, stream.recording?.cover_image, R.drawable.song_place_holder)
            cover.setOnClickListener { v -> onItemClick?.invoke(stream) ?: onStreamClick?.onStreamClick(v, stream) }
        }
    }
}
