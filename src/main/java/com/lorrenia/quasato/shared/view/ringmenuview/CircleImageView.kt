/*
 * An image view that center-crops its image and clips all drawing to a circle centred in the view,
 * with a radius of half the width.
 */
package com.lorrenia.quasato.shared.view.ringmenuview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircleImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    private val path = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        // The path is reset on every draw so circles from earlier frames don't pile up.
        path.reset()
        val cx = width / 2f
        val cy = height / 2f
        val radius = width / 2f
        path.addCircle(cx, cy, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

}
