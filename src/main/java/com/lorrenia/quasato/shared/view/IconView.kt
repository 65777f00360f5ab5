package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view that shows one of the app's stock icons, picked by [IconType]. */
class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    enum class IconType(val drawableRes: Int) {
        ARROW_BOTTOM(android.R.drawable.arrow_down_float)
    }

    fun setIconType(type: IconType) {
        setImageResource(type.drawableRes)
    }
}
