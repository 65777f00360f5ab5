/*
 * A horizontal scroll view that, after the framework handles each scroll, passes the new and old
 * scroll offsets to an optional callback.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class ObservableScrollView(context: Context, attrs: AttributeSet?): HorizontalScrollView(context, attrs) {
    var onScrollChanged: ((Int, Int, Int, Int) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChanged?.invoke(l, t, oldl, oldt)
    }
}
