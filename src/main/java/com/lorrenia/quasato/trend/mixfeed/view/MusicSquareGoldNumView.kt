/*
 * Shows a number as text and, when the text is set to an empty string, draws a centered completion
 * icon over the view. setText decides whether the icon is shown, and onDraw paints it after the
 * normal text. The icon's bounds come from the view size at the first draw that shows it and are
 * not recomputed later. Layout direction is forced to left-to-right.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R

@SuppressLint("AppCompatCustomView")
class MusicSquareGoldNumView : TextView {

    private var showCompleteIcon = false

    /**
     * Lazy, so width and height are read when onDraw first shows the icon; later size changes do
     * not move these bounds.
     */
    private val completeDrawable: Drawable by lazy {
        ResourceUtils.getDrawable(R.drawable.ic_music_square_gold_complete).apply {
            val left = width * 1.0f / 2 - this.intrinsicWidth * 1.0f / 2
            val top = height * 1.0f / 2 - this.intrinsicHeight * 1.0f / 2
            val right = left + this.intrinsicWidth
            val bottom = top + left + this.intrinsicHeight
            bounds = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        }
    }

    /**
     * The other two constructors delegate here, so every instance is left-to-right.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * defStyleAttr is passed again as defStyleRes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showCompleteIcon) {
            canvas.save()
            // The canvas is shifted by the same centering offset, and save and restore keep that
            // shift away from later drawing.
            canvas.translate(width * 1.0f / 2 - completeDrawable.intrinsicWidth * 1.0f / 2, height * 1.0f / 2 - completeDrawable.intrinsicHeight * 1.0f / 2)
            completeDrawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType) {
        // Only a zero-length text shows the icon; null gives false, because null == 0 is false.
        showCompleteIcon = text?.length == 0
        super.setText(text, type)
    }
}
