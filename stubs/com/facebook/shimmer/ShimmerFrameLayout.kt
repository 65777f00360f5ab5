// Stand-in for Facebook's Shimmer for Android (com.facebook.shimmer, not served here): the frame that
// sweeps a shine over its children while a list loads. It keeps whether the shine runs and draws none.
package com.facebook.shimmer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShimmerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var isShimmerStarted: Boolean = false
        private set

    fun startShimmer() {
        isShimmerStarted = true
    }

    fun stopShimmer() {
        isShimmerStarted = false
    }
}
