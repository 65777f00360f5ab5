package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The live chat's list of rows; its height listener hears each new height. */
class ChatRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    interface HeightListener {
        fun onHeightChanged(height: Int)
    }

    private var listener: HeightListener? = null

    fun setListener(listener: HeightListener?) {
        this.listener = listener
    }

    /** Shows the last row; [reason] names what asked for it. */
    fun scrollToBottom(reason: String) {
        val count = adapter?.itemCount ?: 0
        if (count > 0) scrollToPosition(count - 1)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.onHeightChanged(h)
    }
}
