package com.lorrenia.ktvlib.pendant.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** Holds the real-time pendant views that the room's pages hand it (messages 810051 and 810052). */
class RoomRealTimePendantView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun attach(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        addView(view)
    }

    fun detach(view: View) {
        removeView(view)
    }
}
