/*
 * A FrameLayout that shows or hides a centred 24dp image on top of its content and makes itself
 * clickable and focusable only while that image is shown. setBlurEnabled(true) builds the
 * ImageView once, loads a drawable into it through Glide and adds it. setBlurEnabled(false)
 * removes the view and drops the reference, so the next enable builds a new one.
 */
package com.lorrenia.quasato.shared.view.blur

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.view.R

class BlurAlbumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var imageView: ImageView? = null

    private fun addAlbumImage() {
        // The null check makes repeated enables harmless, so a second setBlurEnabled(true) never
        // stacks another image.
        if (imageView == null) {
            val view = ImageView(context)
            // Only load through Glide while the context is still usable
            val requestManager: RequestManager? = if (view.context.isContextAlive) Glide.with(view) else null
            // If the context is no longer alive, the request stays null. The ImageView is still
            // sized and added, but it stays empty.
            val request: RequestBuilder<Drawable>? = requestManager?.load(R.drawable.Z0)
            request?.into(view)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            val layoutParams = FrameLayout.LayoutParams(24.dpToPx(), 24.dpToPx())
            layoutParams.gravity = Gravity.CENTER
            view.layoutParams = layoutParams
            imageView = view
            addView(view)
        }
    }

    private fun removeAlbumImage() {
        val view = imageView
        if (view != null) {
            removeView(view)
            // Clearing the reference lets the next addAlbumImage pass its null check and build a
            // fresh view.
            imageView = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun setBlurEnabled(enabled: Boolean) {
        // A clickable view consumes touches, so while enabled the overlay stops taps from reaching
        // views beneath it.
        isClickable = enabled
        isFocusable = enabled
        if (enabled) {
            addAlbumImage()
        } else {
            removeAlbumImage()
        }
    }
}
