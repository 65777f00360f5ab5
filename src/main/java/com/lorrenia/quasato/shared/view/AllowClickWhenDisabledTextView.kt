/*
 * Keeps the view clickable whatever its enabled state and turns each ACTION_UP into a click, so a
 * disabled view still reports clicks.
 */
package com.lorrenia.quasato.shared.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class AllowClickWhenDisabledTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun performClick(): Boolean {
        return super.performClick()
    }


    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isClickable = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Down and move events still reach the base TextView; only the release is consumed here.
        return if (isClickable && event?.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
