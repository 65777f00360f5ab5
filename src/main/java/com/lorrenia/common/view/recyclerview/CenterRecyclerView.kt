package com.lorrenia.common.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list that can bring a row to its centre (with a [CenterLayoutManager]). */
open class CenterRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    fun smoothScrollToCenter(position: Int) {
        if (position >= 0) smoothScrollToPosition(position)
    }
}
