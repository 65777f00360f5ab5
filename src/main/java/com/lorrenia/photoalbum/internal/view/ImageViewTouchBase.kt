/*
 * Maps each display type to a scale type when it is set, and keeps the type for reading back.
 */
package com.lorrenia.photoalbum.internal.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The album's picture view: how a picture is fitted into it before the user zooms. */
open class ImageViewTouchBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    enum class DisplayType { NONE, FIT_TO_SCREEN, FIT_IF_BIGGER }

    var displayType: DisplayType = DisplayType.NONE
        private set

    fun setDisplayType(type: DisplayType) {
        displayType = type
        // FIT_CENTER enlarges a small picture to fill the view, CENTER_INSIDE only shrinks a large
        // one, and MATRIX leaves the drawing to the image matrix.
        scaleType = when (type) {
            DisplayType.FIT_TO_SCREEN -> ScaleType.FIT_CENTER
            DisplayType.FIT_IF_BIGGER -> ScaleType.CENTER_INSIDE
            DisplayType.NONE -> ScaleType.MATRIX
        }
    }
}
