package com.lorrenia.quasato.core.view

import android.content.Context
import android.util.AttributeSet

/** hdodenhof's circle image view (the image cut to a circle, with an optional border) under the app's name. */
open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : de.hdodenhof.circleimageview.CircleImageView(context, attrs, defStyleAttr) {
    /** The border in the colour resource [colorRes] (the library's own setter for it is gone since 3.0). */
    fun setBorderColorResource(@androidx.annotation.ColorRes colorRes: Int) {
        borderColor = androidx.core.content.ContextCompat.getColor(context, colorRes)
    }
}
