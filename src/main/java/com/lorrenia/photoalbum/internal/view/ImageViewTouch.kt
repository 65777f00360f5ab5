package com.lorrenia.photoalbum.internal.view

import android.content.Context
import android.util.AttributeSet

/** The album's zoomable picture view (the picture previews' page). */
open class ImageViewTouch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageViewTouchBase(context, attrs)
