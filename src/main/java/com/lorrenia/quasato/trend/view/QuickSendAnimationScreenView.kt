/*
 * Draws bitmap items on a View that uses a software layer. Each AnimationItem supplies a bitmap, a
 * top-left position, a scale, a duration and a paint, and onDraw paints each item that has a
 * bitmap. When the cleared flag is set, onDraw wipes the canvas to transparent instead. Items live
 * in a CopyOnWriteArrayList, so the forEach in drawAnimations iterates a snapshot of the list.
 */
package com.lorrenia.quasato.trend.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

class QuickSendAnimationScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        private var animationOffset = 110
        private var animationDuration = 100
    }

    private var startX = -1
    private var startY = -1
    private var targetX = -1
    private var targetY = -1

    private var maxConcurrent = 8
    private var cleared = false
    private val animations: CopyOnWriteArrayList<AnimationItem> = CopyOnWriteArrayList()

    private var bitmaps: MutableList<Bitmap>  = mutableListOf()

    init {
        // Forces a software rendering layer for all drawing on this view, including the CLEAR wipe
        // in onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun drawAnimations(canvas: Canvas?) {
        animations.forEach {
            val bitmap = it.bitmap
            // Items without a bitmap are skipped before position or paint are read. The
            // destination is a square with side duration times scale, placed at position. For
            // example, position (10,20), duration 100 and scale 0.5 give RectF(10,20,60,70).
            if (bitmap != null && canvas != null) {
                // fixme 待优化 类型转换
                canvas.drawBitmap(bitmap, null, RectF(it.position.x.toFloat(), it.position.y.toFloat(), it.position.x + it.duration * it.scale, it.position.y + it.duration * it.scale), it.paint)
            }
        }
    }

    /**
     * A RectF is allocated for every item on every frame, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cleared) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        } else {
            drawAnimations(canvas)
        }
    }

    /**
     * The setters are private, so only AnimationItem itself can assign these fields. position and
     * paint are lateinit, so reading them before assignment throws.
     */
    inner class AnimationItem {
        var bitmap: Bitmap? = null
            private set
        lateinit var position: Point
            private set
        var scale: Float = 0f
            private set
        var duration: Int = 0
            private set
        lateinit var paint: Paint
            private set
    }
}
