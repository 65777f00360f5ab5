/*
 * Draws a dimmed layer over the whole view with a clear circle cut out at the top, then outlines
 * that circle in white. onSizeChanged builds both bitmaps for the new size, and onDraw composites
 * them in an offscreen layer, so nothing is drawn before the first size change.
 */
package com.quasato.lorrenia.capturelib.trimmer.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.core.toolkit.DensityUtils

class CropView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    
    /**
     * Used as the circle's diameter: the hole's center sits radius/2 below the top and its radius
     * is radius/2, so it touches the top edge. It is read only when the bitmaps are built in
     * onSizeChanged, so it must be set before then.
     */
    var radius: Int = 0

    private var overlayBitmap: Bitmap? = null
    private var circleBitmap: Bitmap? = null
    
    private val xfModeLazy = lazy { createDstOutXfermode() }
    
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint: Paint
    
    init {
        borderPaint.strokeWidth = DensityUtils.dpToPx(context, 1.28f).toFloat()
        borderPaint.color = Color.WHITE
        borderPaint.style = Paint.Style.STROKE
        
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val overlayBmp = overlayBitmap?: return
        val circleBmp = circleBitmap?: return
        // The offscreen layer keeps DST_OUT from erasing what lies behind this view, so only the
        // overlay loses pixels where the circle is opaque.
        val saveCount = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), bitmapPaint,
                Canvas.ALL_SAVE_FLAG)
        canvas.drawBitmap(overlayBmp, 0F, 0F, bitmapPaint)
        bitmapPaint.xfermode = xfModeLazy.value
        canvas.drawBitmap(circleBmp, 0F, 0F, bitmapPaint)
        // Cleared so the next draw of the layer and the overlay uses normal blending.
        bitmapPaint.xfermode = null
        canvas.restoreToCount(saveCount)
        // The border radius is inset by the stroke width; for example, radius 300 with a 4px
        // stroke gives (300 - 8) / 2 = 146, which keeps the white line inside the hole.
        canvas.drawCircle(1F * width / 2, 1F * radius / 2, 1F * (radius - 2f * borderPaint.strokeWidth) / 2,
                borderPaint)
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.parseColor("#B3000000")
        paint.style = Paint.Style.FILL
        
        overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(overlayBitmap!!).drawRect(0F, 0F, w.toFloat(), h.toFloat(), paint)
        
        circleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(circleBitmap!!).also {
            paint.color = Color.WHITE
            it.drawCircle(1F * w / 2, 1F * radius / 2, 1F * radius / 2, paint)
        }
    }
    
    companion object {
        private fun createDstOutXfermode(): PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
}
