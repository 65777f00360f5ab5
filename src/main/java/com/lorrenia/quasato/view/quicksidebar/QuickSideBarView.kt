/*
 * Draws its letters in equal slices of the view's height and turns a touch's y into a slice index;
 * the listener hears when a touch starts and ends and, on each change of slice, gets the letter,
 * its index and the slice's top y.
 */
package com.lorrenia.quasato.view.quicksidebar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import sidebar.QuickSideBarTouchListener

/**
 * A vertical bar of letters (A–Z, #, ...): touching or sliding over it tells the listener the
 * letter under the finger, so a list can jump to that letter's section.
 */
class QuickSideBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF757575")
        textAlign = Paint.Align.CENTER
        textSize = 11f * resources.displayMetrics.scaledDensity
    }
    private var letters: List<String> = emptyList()
    private var listener: QuickSideBarTouchListener? = null
    /**
     * -1 means no letter is touched, so the first slice after a down is always reported.
     */
    private var touchedIndex = -1

    fun setLetters(letters: List<String>) {
        this.letters = letters
        invalidate()
    }

    fun setOnQuickSideBarTouchListener(listener: QuickSideBarTouchListener?) {
        this.listener = listener
    }

    /**
     * Zero when there are no letters, which avoids dividing by zero; onTouchEvent returns before
     * using it in that case.
     */
    private fun itemHeight(): Float = if (letters.isEmpty()) 0f else height.toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = itemHeight()
        letters.forEachIndexed { index, letter ->
            val baseline = itemHeight * index + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, width / 2f, baseline, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (event.action == MotionEvent.ACTION_DOWN) listener?.onSideBarTouchChanged(true)
                // With height 270 and 27 letters each slice is 10, so y 135 gives index 13; a
                // finger above or below the bar is clamped to the first or last letter.
                val index = (event.y / itemHeight()).toInt().coerceIn(0, letters.size - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    listener?.onLetterTouch(letters[index], index, itemHeight() * index)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchedIndex = -1
                listener?.onSideBarTouchChanged(false)
            }
        }
        return true
    }
}
