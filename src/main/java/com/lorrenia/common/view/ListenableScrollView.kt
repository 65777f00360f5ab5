/*
 * A ScrollView that passes each scroll-position change, after the framework has handled it, to an
 * optional lambda with the new and old x and y offsets.
 */
package com.lorrenia.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ListenableScrollView : ScrollView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    var onScrollChangedListener: ((Int, Int, Int, Int) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedListener?.invoke(l, t, oldl, oldt)
    }
}
