/*
 * Fixes the view's width to that of the widest possible two digits, colon, two digits reading, so
 * the width stays steady as the digits change.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text view whose measured width fits a "dd:dd" time string made of the widest digit.
 */
class TimeView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    var maxW = 0
    var char :String? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs only once, because maxW doubles as the cache flag and later measures reuse the
        // stored width.
        if(maxW == 0){
            (0..9).map {
                val width = paint.measureText("$it").toInt()
                if(width > maxW){
                    char = it.toString()
                    maxW = width
                }
            }
            maxW = paint.measureText("$char$char:$char$char").toInt()
        }
        // The width ignores the incoming measure spec, and the height comes from the normal
        // measure above.
        setMeasuredDimension(maxW, measuredHeight)
    }
}
