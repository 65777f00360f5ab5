/*
 * Clips its children and background to a circle or to rounded corners. Setting radius or circle
 * stores the shape and asks for layout and redraw. onSizeChanged then builds the clip path from
 * the new size and turns drawing on, and draw applies that path with an anti-aliasing draw filter
 * before the normal drawing.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.DrawFilter
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * ad图标使用的FrameLayout，支持圆形或圆角裁剪
 */
class AdIconFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The default -1 leaves radii null, so there is no rounding. Assigning any other value, even
     * 0, fills all eight radii (x and y for each of four corners) with it.
     */
    var radius: Float = -1f
        set(value) {
            if (field != value) {
                field = value
                radii = floatArrayOf(value, value, value, value, value, value, value, value)
                requestLayout()
                invalidate()
            }
        }
    var circle: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                requestLayout()
                invalidate()
            }
        }
    private var radii: FloatArray? = null
    private val rect = RectF()

    private var path: Path = Path()
    private val drawFilter: DrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        if (circle || radii != null) {
            canvas.drawFilter = drawFilter
            canvas.clipPath(path)
        }
        super.draw(canvas)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // circle wins over radii, and the circle is centred and sized from the width alone, so a
        // 100x60 view gets radius 50.
        if (circle) {
            setWillNotDraw(false)
            path.addCircle((w / 2).toFloat(), (h / 2).toFloat(), (w / 2).toFloat(), Path.Direction.CW)
        } else if (radii != null) {
            rect.set(0f, 0f, w.toFloat(), h.toFloat())
            setWillNotDraw(false)
            path.addRoundRect(rect, radii!!, Path.Direction.CW)
        }
    }
}
