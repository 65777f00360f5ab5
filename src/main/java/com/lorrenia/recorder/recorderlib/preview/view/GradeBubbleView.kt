package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The publish page's grade bubble: shown under the bar at a given top (px from the screen's top), hidden on the next step. */
class GradeBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun showAt(top: Int) {
        val location = IntArray(2)
        (parent as? View)?.getLocationOnScreen(location)
        translationY = (top - location[1]).toFloat()
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
