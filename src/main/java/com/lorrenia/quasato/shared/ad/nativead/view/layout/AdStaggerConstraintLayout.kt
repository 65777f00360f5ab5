/*
 * Rounds the corners of a ConstraintLayout by clipping child drawing to a rounded-rectangle path.
 * The radius is read once from the cornerRadius XML attribute at construction. onSizeChanged
 * rebuilds the path for each new size, and dispatchDraw clips only when the radius is above zero,
 * so a missing attribute draws as a plain layout.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.ad.R

class AdStaggerConstraintLayout(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private var cornerRadius = 0f

    private val rect = RectF()
    private val path = Path()

    init {
        readAttributes(context, attributeSet)
    }

    /**
     * Calls super.dispatchDraw directly so the override is not entered again. save and restore
     * keep the clip from affecting anything drawn after the children.
     */
    private fun drawClipped(canvas: Canvas) {
        canvas?.save()
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)
        canvas?.restore()
    }


    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdStaggerConstraintLayout)
        cornerRadius = typedArray.getDimension(R.styleable.AdStaggerConstraintLayout_cornerRadius, 0f)
        typedArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (cornerRadius > 0)
            drawClipped(canvas)
        else
            super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.addRoundRect(rect, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius), Path.Direction.CW)
    }
}
