/*
 * Stand-in for SmartRefreshLayout's base of its header and footer views (the library is not served):
 * a plain RelativeLayout that the app's footer fills with its own layout.
 */
package com.scwang.smart.refresh.layout.simple

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class SimpleComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
