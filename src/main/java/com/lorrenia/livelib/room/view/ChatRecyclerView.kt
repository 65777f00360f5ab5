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

    /** The list's height when it is measured without an exact height (0: as tall as its rows, up to the room given). */
    private var defaultSuggestHeight = 0

    fun setDefaultSuggestHeight(height: Int) {
        defaultSuggestHeight = height
        requestLayout()
    }

    /** The scene the chat shows in (2: a live card in the feed). */
    var showScene = 0
        private set

    fun setShowScene(scene: Int) {
        showScene = scene
    }

    /** The list's state flags by what set them (its last list update, a call joining, ...). */
    private val states = HashMap<String, Any>()

    fun put(key: String, value: Any) {
        states[key] = value
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val mode = MeasureSpec.getMode(heightSpec)
        if (defaultSuggestHeight <= 0 || mode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthSpec, heightSpec)
            return
        }
        val height = if (mode == MeasureSpec.AT_MOST) minOf(MeasureSpec.getSize(heightSpec), defaultSuggestHeight) else defaultSuggestHeight
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.onHeightChanged(h)
    }
}
