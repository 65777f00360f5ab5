/*
 * Vertical A–Z index bar that draws 26 letters down its height. It maps each touch's y position to
 * a letter and reports the letter, whether the finger is still down and the raw y to a listener.
 * Drawing uses a height latched at the first measure, while touch mapping uses the live height.
 */
package com.lorrenia.quasato.country

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.melodi.android.melodi.R

class LetterSideBar : View {

    interface OnLetterTouchListener {
        fun onLetterTouched(letter: String, isTouching: Boolean, y: Int)
    }

    private var listener: OnLetterTouchListener? = null
    private val letterList by lazy { ('A'..'Z').map { it.toString() }.toTypedArray() }
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.c_FF9197A3)
            textSize = resources.getDimension(R.dimen.text_size_10)
            isFakeBoldText = true
        }
    }

    /**
     * Reported when a touch falls outside the bands before any letter has been picked.
     */
    private var currentLetter = "A"
    private var viewWidth = 0
    private var viewHeight = 0
    private var isTouching = false
    private var touchY = 0

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun notifyTouchListener() {
        listener?.onLetterTouched(currentLetter, isTouching, touchY)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Splits the height into 26 bands: with a height of 520, y 130 gives 6.5, which truncates
        // to 6, the letter G.
        val index = ((event.y / height) * letterList.size).toInt()
        touchY = event.y.toInt()
        // The range includes 26, reached when y equals the height, and the clamp maps it to Z.
        // Truncation toward zero maps a slightly negative y to A.
        if (index in 0..letterList.size) {
            isTouching = when (event.action) {
                // Only ACTION_UP ends touching; MOVE and CANCEL count as still touching.
                MotionEvent.ACTION_UP -> false
                else -> true
            }
            currentLetter = letterList[when {
                index < 0 -> 0
                index > letterList.size - 1 -> letterList.size - 1
                else -> index
            }]
            notifyTouchListener()
            return true
        }
        isTouching = false
        notifyTouchListener()
        // Every event is consumed, so the bar receives the whole gesture.
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        letterList.forEachIndexed { index, letter ->
            val x = (viewWidth / 2).toFloat() - paint.measureText(letter) / 2
            // Centers each glyph on the line at (index + 1) times the band height. With a height
            // of 520 the band is 20, so A is centered at y 20.
            val y = (viewHeight / letterList.size + viewHeight / letterList.size * index) - paint.fontMetrics.bottom / 2 - paint.fontMetrics.top / 2
            canvas?.drawText(letter, x, y, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(left + right + paint.measureText("A").toInt(), MeasureSpec.getSize(heightMeasureSpec))
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The height is kept from the first nonzero pass; later passes do not change it.
        if (viewHeight == 0) viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            viewWidth = (paint.measureText(letterList[1]) + paddingLeft + paddingRight).toInt()
        }
        // This call decides the final size and overrides the earlier setMeasuredDimension.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    fun setOnTouchLetterListener(listener: OnLetterTouchListener) {
        this.listener = listener
    }
}
