package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that draws a picture under its text as a nine-patch, through [NinePatchDrawHelper], as
 * [NinePatchImageView] draws its image: the picture (`patch_src`) and its fixed border (`patch_padding_*`) come
 * from its attributes. [AdvancedTextView] builds on it and calls [drawNinePatch] before it draws its own text.
 */
open class NinePatchTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val patchPaint = Paint()
    private var patch: Drawable? = null
    private var patchLeft = 0
    private var patchTop = 0
    private var patchRight = 0
    private var patchBottom = 0

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.NinePatchTextView, defStyle, 0).run {
                patch = getDrawable(R.styleable.NinePatchTextView_patch_src)
                patchLeft = getDimensionPixelSize(R.styleable.NinePatchTextView_patch_padding_left, 0)
                patchTop = getDimensionPixelSize(R.styleable.NinePatchTextView_patch_padding_top, 0)
                patchRight = getDimensionPixelSize(R.styleable.NinePatchTextView_patch_padding_right, 0)
                patchBottom = getDimensionPixelSize(R.styleable.NinePatchTextView_patch_padding_bottom, 0)
                recycle()
            }
        }
    }

    /** Draws the picture over the whole view; with no picture (or one smaller than its border) nothing. */
    fun drawNinePatch(canvas: Canvas) {
        NinePatchDrawHelper.drawNinePatch(
            this, canvas, patch, patchTop, patchBottom, patchLeft, patchRight, patchPaint, 0, 0, false
        )
    }

    override fun onDraw(canvas: Canvas) {
        drawNinePatch(canvas)
        super.onDraw(canvas)
    }
}
