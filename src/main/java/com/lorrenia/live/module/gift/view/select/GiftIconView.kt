package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

/**
 * A gift cell's icon: the gift's image (by URL or drawable), drawn larger while the gift is the
 * selected one.
 */
open class GiftIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Shows the icon at [url]; [selected] enlarges it. */
    fun setGiftIcon(url: String?, selected: Boolean) {
        applySelected(selected)
        if (context.isContextValid()) {
            Glide.with(this).load(url).into(this)
        }
    }

    fun showUrlIcon(url: String?, selected: Boolean) = setGiftIcon(url, selected)

    fun loadIcon(url: String?, selected: Boolean) = setGiftIcon(url, selected)

    fun loadImage(url: String?, selected: Boolean) = setGiftIcon(url, selected)

    fun showDrawableIcon(drawable: Drawable?, selected: Boolean) {
        applySelected(selected)
        setImageDrawable(drawable)
    }

    private fun applySelected(selected: Boolean) {
        val scale = if (selected) SELECTED_SCALE else 1f
        scaleX = scale
        scaleY = scale
    }

    private companion object {
        const val SELECTED_SCALE = 1.15f
    }
}
