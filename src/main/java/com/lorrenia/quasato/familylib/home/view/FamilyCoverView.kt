package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive

/** A family's cover with its portrait over the cover's corner, on the family home's header. */
class FamilyCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val portrait = ImageView(context)

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = (resources.displayMetrics.density * 32).toInt()
        addView(portrait, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
    }

    /** Shows the cover and, when there is one, the portrait; an empty portrait hides its view. */
    fun bindImages(coverUrl: String?, portraitUrl: String?) {
        if (!context.isContextAlive()) return
        Glide.with(this).load(coverUrl).centerCrop().into(cover)
        portrait.visibility = if (portraitUrl.isNullOrEmpty()) GONE else VISIBLE
        if (!portraitUrl.isNullOrEmpty()) Glide.with(this).load(portraitUrl).transform(CircleCrop()).into(portrait)
    }
}
