/*
 * A ScrollView that forwards every scroll-position change to an optional lambda, after the base
 * class has handled it.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ListenableScrollView : ScrollView {

    /**
     * Receives the new and previous scroll offsets; null means no callback.
     */
    var onScrollChangedListener: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)? = null

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context?, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        onScrollChangedListener?.let {
            it(x, y, oldX, oldY)
        }
    }

}
