/*
 * Builds a horizontal row of square photo thumbnails for an audio post, rebuilding it from scratch
 * on each setData call. A tap reports the photo's position in the list to the listener.
 */
package com.lorrenia.quasato.trend.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorrenia.quasato.element.image.ItemClickListener
import com.lorrenia.quasato.shared.models.UserAlbum
import imageloader.ImageLoader

/**
 * The photos shown with an audio post, in one row of equal squares (at most [MAX_SHOWN]); a tap
 * goes to the [ItemClickListener] with the photo's index.
 */
class TrendAudioImagesElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: ItemClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnImageItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun setData(photos: List<UserAlbum.UserAlbumPhoto>?) {
        removeAllViews()
        val shown = photos.orEmpty().take(MAX_SHOWN)
        // Each square's side is the screen width, not this view's width, minus this view's
        // horizontal padding, split into thirds: 1080 px with 24 px padding on each side gives
        // (1080 - 48) / 3 = 344 px.
        val size = (resources.displayMetrics.widthPixels - paddingLeft - paddingRight) / MAX_SHOWN
        shown.forEachIndexed { index, photo ->
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LayoutParams(size, size)
                // The listener is read at tap time, so one set after setData still receives the
                // taps.
                setOnClickListener { listener?.onItemClick(it, index) }
            }
            addView(view)
            ImageLoader.with(context).load(photo.cloudUrl ?: photo.localPath).centerCrop().into(view)
        }
    }

    companion object {
        private const val MAX_SHOWN = 3
    }
}
