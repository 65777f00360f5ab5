package com.lorrenia.baserecord.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The recording pages' icon buttons: an image that shrinks a little while it is pressed. */
open class BaseRecordScaleAnimationImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed) 0.9f else 1f
        animate().scaleX(scale).scaleY(scale).setDuration(100L).start()
    }
}
