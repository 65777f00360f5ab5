/*
 * Rich text editor that records, on each finger lift, the bottom y of the touched line.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.lorrenia.quasato.general.view.RichEditText

class RichTouchEditText : RichEditText {

    var resultY = 0
    /**
     * Total text height, excluding padding.
     */
    val lastY: Int
        get() {
            return lineCount * lineHeight
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getTextCursorDrawable(): Drawable? {
        return super.getTextCursorDrawable()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result = super.onTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_UP) {
            // Example: paddingTop 10, lineHeight 40 and y 95 give 85/40 = 2, plus 1, so 3×40+10 =
            // 130.
            resultY = (((event.y - paddingTop) / lineHeight).toInt() + 1) * lineHeight + paddingTop
        }
        return result
    }



}
