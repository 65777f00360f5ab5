/*
 * An image view that fills one axis with its picture and lets the user drag along the other.
 * fitToView works out the scale from orientation and the drawable, centers the picture, and then
 * builds the matrix. It runs again when the size, drawable or orientation changes. Single-pointer
 * scrolls from the gesture detector move the shared translation through dragBy, which keeps the
 * picture covering the view.
 */
package com.lorrenia.photoalbum.internal.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.photoalbum.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LinearImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val viewRect = Rect()
    private val imageRect = Rect()
    private var scale = 1f
    private val translation = PointF()
    private val matrix = Matrix()

    /**
     * Assigning a different value refits the image. The init step sets it from XML, defaulting to
     * -1, meaning no axis.
     */
    var orientation: Int by OrientationObserver(-1, this)

    init {
        // MATRIX scale type is needed so the matrix set by updateImageMatrix is what draws the
        // image.
        scaleType = ImageView.ScaleType.MATRIX
        with(context.obtainStyledAttributes(attrs, R.styleable.LinearImageView, defStyleAttr, 0)) {
            orientation = getInt(R.styleable.LinearImageView_orientation, -1)
            recycle()
        }

    }

    private val gestureListener = GestureListener()
    private val gestureDetector = GestureDetector(context, gestureListener, null, true)

    private fun dragBy(distanceX: Float, distanceY: Float) {
        // 图片宽度或高度大于当前控件宽度或高度时候可以拖拽
        if (imageRect.width() <= viewRect.width() && imageRect.height() <= viewRect.height()) {
            return
        }
        //根据方向锁定拖拽
        if (orientation != VERTICAL) {
            // The offset runs from view width minus image width up to 0. For example, a 1080 view
            // with a 1500 image gives a range of -420 to 0, so no gap appears at either edge.
            translation.x = if (imageRect.width() <= viewRect.width()) {
                translation.x
            } else {
                (translation.x - distanceX)
                        .coerceIn(viewRect.width() - imageRect.width().toFloat(), 0f)
            }
        }
        if (orientation != HORIZONTAL) {
            translation.y = if (imageRect.height() <= viewRect.height()) {
                translation.y
            } else {
                (translation.y - distanceY)
                        .coerceIn(viewRect.height() - imageRect.height().toFloat(), 0f)
            }
        }
        updateImageMatrix()
    }

    private fun fitToView() {
        if (drawable == null || width <= 0) {
            return
        }
        scale = when (orientation) {
            // HORIZONTAL matches the view height. For example, a 600-high view and a 400x300
            // drawable give scale 2 and an 800x600 image.
            HORIZONTAL -> 1f * height / drawable.intrinsicHeight
            VERTICAL -> 1f * width / drawable.intrinsicWidth
        // 未设置方向时不缩放
            else -> 1f
        }
        // Sets the rectangle to (0, 0, width, height). The line below does the same for the scaled
        // image.
        viewRect[0, 0, width] = height
        imageRect[0, 0, (drawable.intrinsicWidth * scale).toInt()] = (drawable.intrinsicHeight * scale).toInt()
        // Centers the image. With a 500-wide view and the 800x600 image, the offset is (250-400,
        // 300-300) = (-150, 0).
        translation[(viewRect.centerX() - imageRect.centerX()).toFloat()] = (viewRect.centerY() - imageRect.centerY()).toFloat()
        updateImageMatrix()
    }

    private fun updateImageMatrix() {
        matrix.reset()
        with(matrix) {
            setScale(scale, scale)
            postTranslate(translation.x, translation.y)
        }
        setImageMatrix(null)
        setImageMatrix(matrix)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitToView()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitToView()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        fitToView()
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true claims the gesture so later move events reach onScroll.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            if (isLongClickable) {
                isPressed = true
                performLongClick()
            }
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent,
                              distanceX: Float, distanceY: Float): Boolean {
            // The drag runs when e1 is missing or both events have one pointer. Multi-touch
            // scrolls return false.
            if (!(e1 != null && (e1.pointerCount > 1
                            || e2.pointerCount > 1))) {
                dragBy(distanceX, distanceY)
                return true
            }
            return false
        }

    }


    private class OrientationObserver(value: Int, val view: LinearImageView)
        : ObservableProperty<Int>(value) {

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // The init step sets -1 over -1, which causes no refit.
            if (oldValue != newValue) {
                view.fitToView()
            }
        }

    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
