/*
 * Clips whatever this frame layout draws to the alpha of a mask drawable. Setting the mask or
 * changing the size rasterizes the mask into an alpha-only bitmap of the view's size. The draw
 * override then renders the content into an offscreen layer and blends the bitmap over it with
 * DST_IN. Without a bitmap, drawing falls back to the plain frame layout.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 *  Layout支持设置异形掩码显示
 */
class AbnormityLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private var maskBitmap: Bitmap? = null

    var mask: Drawable? = null
        set(value) {
            field = value
            updateMask()
        }
    val paint = Paint()

    init {
        // DST_IN keeps the content already drawn and scales it by the mask's alpha, so fully
        // transparent mask pixels erase content.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AbnormityLayout, defStyle, 0)
        mask = attributes.getDrawable(R.styleable.AbnormityLayout_mask)
        attributes.recycle()
    }

    private fun updateMask() {
        // The old bitmap is recycled before it is replaced, so each resize or mask change frees
        // the previous buffer.
        maskBitmap?.takeIf { it.isRecycled.not() }?.recycle()
        // During init the width and height are still 0, so no bitmap exists until the first
        // onSizeChanged.
        maskBitmap = if (width > 0 && height > 0) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)?.also {
                val canvas = Canvas(it)
                mask?.let { mask ->
                    mask.setBounds(0, 0, width, height)
                    mask.draw(canvas)
                }
            }
        } else {
            null
        }
        // While willNotDraw is true the framework may skip this view's draw() entirely, so it is
        // cleared only when a mask bitmap exists.
        setWillNotDraw(maskBitmap == null)
    }

    override fun draw(canvas: Canvas) {
        maskBitmap?.let {
            // The offscreen layer confines DST_IN to this view's own pixels instead of erasing
            // what lies beneath it.
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            super.draw(canvas)
            canvas.drawBitmap(it, 0f, 0f, paint)
            canvas.drawRect(0f, 0f, 100f, 100f, paint)
        } ?: super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMask()
    }
}
