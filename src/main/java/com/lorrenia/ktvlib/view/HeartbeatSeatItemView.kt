/*
 * A SeatItemView that keeps all its parent's behavior and only supplies a different layout
 * resource.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.ktvlib.R

class HeartbeatSeatItemView : SeatItemView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int = R.layout.Q7
}
