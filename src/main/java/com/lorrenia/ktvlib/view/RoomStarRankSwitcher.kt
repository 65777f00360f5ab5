/*
 * Switches between two child views as a ViewSwitcher, leaving measurement entirely to the default
 * ViewSwitcher behaviour.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewSwitcher

class RoomStarRankSwitcher : ViewSwitcher {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
