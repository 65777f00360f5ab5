/*
 * An image button whose iconDrawable property reads and writes the button's own image drawable,
 * keeping no separate copy.
 */
package com.lorrenia.common.view.floatingButtonView

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** A round action button of a floating menu, showing [iconDrawable]. */
class FloatingActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageButton(context, attrs, defStyleAttr) {

    /**
     * The getter also returns a drawable set through any other ImageView setter.
     */
    var iconDrawable: Drawable?
        get() = drawable
        set(value) = setImageDrawable(value)
}
